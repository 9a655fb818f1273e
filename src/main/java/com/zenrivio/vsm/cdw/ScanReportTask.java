/*
 * Background job that turns dispatched scan arguments into a sent report.
 */
package com.zenrivio.vsm.cdw;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.vsm.mss.commands.ThreatRecord;

import java.util.List;

class ScanReportTask implements Runnable {
	final CDWObserver observer;
	final Object[] args;

	ScanReportTask(CDWObserver obs, Object[] objs) {
		observer = obs;
		args = objs;
	}

	@Override
	public void run() {
		// Arguments are positional: 0 is the scan kind; 1 to 3 are files scanned, threats found
		// and files deleted; 4 is the scan results, 5 the report flag and 6 the threat records.
		// Only kind 6 with the flag set is reported.
		boolean toReport = (Boolean) args[5];

		int scanKind = (Integer) args[0];
		if (toReport && 6 == scanKind) {
			LoggerHolder.verbose("VSMCDWObserver", "Full scan completed, report to CDW.");
			new VsmInstrumentationScanReport(observer.context,
					(Integer) args[1], (Integer) args[2], (Integer) args[3],
					(List<ScanResult>) args[4], (List<ThreatRecord>) args[6]).report();
			LoggerHolder.verbose("VSMCDWObserver", "Completed to report to CDW!");
		}
	}
}
