/*
 * Listens for device scan events and turns a finished scan into command traffic. onStart resets
 * the threat list and counter kept on the shared VsmCommandsObserver, and ThreatCommandObserver
 * fills that list as threats are removed. onDone then posts the status and counts to a background
 * ScanCommandTask and tallies the collected records. For a ScanRequest, it also hands everything
 * to the CDWObserver report, so onStart must run before onDone for the list to exist.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.utils.ScanRequest;
import com.zenrivio.vsm.cdw.CDWObserver;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanTask;

import java.util.LinkedList;
import java.util.List;

public class ScanCommandObserver implements DeviceScanObserver {
	final VsmCommandsObserver commands;

	public ScanCommandObserver(VsmCommandsObserver owner, Context context) {
		this.commands = owner;
		// Overwrites the owner's shared context, which the command tasks read later on background
		// threads.
		this.commands.context = context;
	}

	/**
	 * The arguments are boxed into an Object array that ScanCommandTask unboxes by position, so
	 * their order and types must match what it casts.
	 */
	private void postTask(Object... args) {
		BackgroundWorker.submit(new ScanCommandTask(this, args));
	}

	@Override
	public void onObject(ScanTask task, ScanObj scanObject, int result) {
	}

	@Override
	public void onStart(ScanTask paramScanTask) {
		/**
         * Collects removed threats for the consolidated report
         * at the end of the scan.
         */
		
        commands.threats = new LinkedList<ThreatRecord>();
        // Resetting here keeps tallies from an earlier scan out of this scan's report.
        commands.threatCount = 0;
		LoggerHolder.verbose("VSMCommandsObserver", "CmdScanObserver onStart()");
	}

	@Override
	public void onStop(ScanTask task) {
	}

	@Override
	public void onDone(ScanTask task, int paramInt, List<ScanResult> paramList) {
		LoggerHolder.verbose("VSMCommandsObserver", "CmdScanObserver onFinish()");

		// When the summary is null, neither the background command nor the report is sent, though
		// the tally below still runs.
		ScanResult2 scanRes = task.getResult();
		if (scanRes != null) {
			postTask(Integer.valueOf(paramInt),
					Long.valueOf(scanRes.scannedCount),
					Long.valueOf(scanRes.detectedCount));
		}
		
		/**
		 * Counts the threats collected during the scan
		 * for the consolidated report.
		 */
		
		for (ThreatRecord record : this.commands.threats) {
			// Only records typed "1" count, and ThreatCommandObserver creates each record with
			// that type, so the count equals the number of threats removed since onStart.
			if (record.type.equals("1")) {
				this.commands.threatCount++;
			}
		}
		
		/*
		 * File the consolidated scan report if the request is a ScanRequest.
		 */
		
		if(! (task.getRequest() instanceof ScanRequest) || scanRes==null) {
			return;
		}
		
		CDWObserver smo = CDWObserver.getInstance(this.commands.context);
		// The scanned and detected counts are narrowed from long to int here, and the fullScan
		// flag is read from the request checked just above.
		smo.dispatch(paramInt, (int)scanRes.scannedCount, (int)scanRes.detectedCount, this.commands.threatCount, 
				paramList, ((ScanRequest)task.getRequest()).fullScan, this.commands.threats);
		
	}

	@Override
	public void onThreat(ScanTask task, ScanResult scanInfo) {
	}
}
