/*
 * Engine task for one EngineUpdater run, sending the start and finish notifications to the
 * updater's listeners. onComplete clears the updating flag only after notifying, so a new request
 * made from inside onUpdateFinished is still refused.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.engine.EngineException;
import com.zenrivio.engine.android.MCSEngine;

class UpdateTask implements EngineTask {

	@Override
	public void onStart() {
		owner.notifyStart();
	}

	@Override
	public void execute(MCSEngine engine) throws EngineException {
		engine.scanUpdate(owner.updateConfigs.clone(), owner.updateCallback);
	}

	@Override
	public void onComplete(boolean ok) {
		owner.notifyFinished(ok);
		owner.updating.set(false);
	}

	@Override
	public String getDescription() {
		return "Update from " + owner.updateConfigs[0].getValue();
	}

	UpdateTask(final EngineUpdater owner_) {
		this.owner = owner_;
	}

	final EngineUpdater owner;
}
