/*
 * Engine task that stores the engine's version in McsScanEngine's mcsVersion for getVersion to
 * format; a failure is only logged.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.engine.android.MCSEngine;

class VersionRefreshTask implements EngineTask {

	@Override
	public void onStart() {
	}

	@Override
	public void execute(MCSEngine engine) {
		// The parameter shadows the field: this.engine is the McsScanEngine that receives the
		// version.
		this.engine.mcsVersion = engine.getVersion();
	}

	@Override
	public void onComplete(boolean ok) {
		if (!ok) {
			LoggerHolder.error(TAG, "Failed to get MCS Version");
		}
	}

	@Override
	public String getDescription() {
		return "Refresh MCS Version";
	} 
	
	VersionRefreshTask(final McsScanEngine engine_) {
		this.engine = engine_;
	}

	final McsScanEngine engine;
	private static final String TAG = "McsScanEngine";
}
