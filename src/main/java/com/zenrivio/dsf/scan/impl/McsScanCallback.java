/*
 * Forwards engine callbacks for scans that an McsScanner submitted to that scanner and to its
 * listener. A status event is reported as a scan start. An infections event removes the object
 * from the owner's pending set, strips the two properties that configureScan attached, and turns
 * each infection into a Threat. It then reports the result, which stays null when no infections
 * arrive.
 */
package com.zenrivio.dsf.scan.impl;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.engine.Infection;

class McsScanCallback implements com.zenrivio.mcs.engine.ScanListener {

	final McsScanner owner;

	McsScanCallback(McsScanner owner) {
		this.owner = owner;
	}

	@Override
	public void onScanStatus(ScanObj obj, String status) {
		if (owner.listener != null) {
			owner.listener.onScanStarted(owner, obj, status);
		}//		end of if
	}	//	end of onScanStatus()

	@Override
	public void onInfections(ScanObj obj, Infection[] infections) {
		// The lock is the same one that scan() and cancelPending() hold, so the removal cannot
		// interleave with their changes to the set.
		synchronized (owner.pendingScans) {
			owner.pendingScans.remove(obj);
		}//		synchronized (pendingScans)

		obj.removeProperty("McsScanEngine.ConfigAtoms");
		obj.removeProperty("McsScanEngine.ScanCB");

		// A null or empty infections array leaves result null, so a clean scan is reported as a
		// null result that still counts as completed.
		ScanResult result = null;

		if ((infections != null) && (infections.length > 0)) {
			Threat[] threats = new Threat[infections.length];
			for (int i = 0; i < infections.length; ++i) {
				threats[i] = owner.toThreat(obj, infections[i]);
			}	//	end of for
			result = ScanResult.create(obj, threats, owner.getWeight());
		}	//	end of if

		// The subclass hook runs before the listener hears about the result.
		owner.onScanFinished(obj, result);

		if (owner.listener != null) {
			owner.listener.onScanResult(owner, obj, result, true);
		}	//	end of if
	}	//	end of onInfections()

}	//	end of class McsScanCallback
