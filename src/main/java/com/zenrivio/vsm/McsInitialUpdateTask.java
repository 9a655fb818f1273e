/*
 * Starts the first engine update, but only when the update service exists and no update task is
 * already running.
 */
package com.zenrivio.vsm;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.NamedEntry;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

class McsInitialUpdateTask implements Runnable {
	McsInitialUpdateTask(VSMComponent component) {
		this.comp = component;
	}

	@Override
	public void run() {
		McsUpdateMgr updateMgr = (McsUpdateMgr) VirusScanMgr.getInstance(comp.appContext)
				.getService("sdk:McsUpdateMgr");
		// Checking getCurrentTask keeps this from starting a second update on top of one already
		// in progress.
		if (updateMgr != null && updateMgr.getCurrentTask() == null) {
			LoggerHolder.verbose("VSMComponent", "start initial MCS update.");
			updateMgr.startUpdate(new NamedEntry(
					"UpdateInitial", 2,
					VsmConfig.getInstance(comp.appContext)
							.getUpdateUrl(), null), null);
		}

	}

	final VSMComponent comp;
}
