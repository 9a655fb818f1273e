/*
 * Adapts the engine's update callback to EngineUpdater: progress reports are forwarded and always
 * answered with 0, while the cancel poll returns -1 or 0 from checkCancel.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.engine.MCSEngineBase;

class UpdateProgressCallback implements MCSEngineBase.UpdateCB {

	@Override
	public int reportCancel() {
		return owner.checkCancel();
	}

	@Override
	public int reportStatus(int current, int total) {
		owner.notifyProgress(current, total);
		return 0;
	}
	
	UpdateProgressCallback(final EngineUpdater updater) {
		this.owner = updater;
	}

	final EngineUpdater owner;
}
