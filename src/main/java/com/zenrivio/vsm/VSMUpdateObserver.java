/*
 * Relays update start and finish to the global observer, attaching the engine version read before
 * and after the update so the owner can compare them. If the update manager is unavailable, both
 * versions stay null.
 */
package com.zenrivio.vsm;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

class VSMUpdateObserver implements UpdateMgrObserver {
	VSMUpdateObserver(VSMGlobalObserver own) {
		this.owner = own;
		oldVersion = null;
		newVersion = null;
		mcsUpdateMgr = (McsUpdateMgr) VirusScanMgr.getInstance(
				own.mContext).getService("sdk:McsUpdateMgr");
	}

	@Override
	public void onProgress(UpdateTask task) {
	}

	@Override
	public void onStart(UpdateTask task) {
		LoggerHolder.verbose("VSMGlobalObserver", "Update started.");
		
		if( mcsUpdateMgr != null ) {
			// The version is captured before the owner is notified, so it reflects the engine as
			// it was before the update.
			oldVersion = mcsUpdateMgr.getVersion();
			LoggerHolder.verbose("VSMGlobalObserver", "oldMcsVer: " + oldVersion);
		}
		
		owner.onUpdateStarted(task);
	}

	@Override
	public void onFinish(UpdateTask task) {
		LoggerHolder.verbose("VSMGlobalObserver", "Update finished.");
		
		if( mcsUpdateMgr != null ) {
			newVersion = mcsUpdateMgr.getVersion();
		}
		
		// The owner receives the new version before the old one; if no update manager was found,
		// both are null.
		owner.onUpdateFinished(task, newVersion, oldVersion);
	}

	final VSMGlobalObserver owner;
	private String oldVersion;
	private String newVersion;
	McsUpdateMgr mcsUpdateMgr;
}
