/*
 * Watches engine updates and, when one finishes, queues a background VsmUpdateCommand carrying a
 * status code and the engine version that EngineUpdater reports.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.mcs.engine.EngineUpdater;
import com.zenrivio.vsm.sdk.McsUpdateMgr.Status;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;

public class UpdateCommandObserver implements UpdateMgrObserver {
	final VsmCommandsObserver commands;

	public UpdateCommandObserver(VsmCommandsObserver owner, Context context) {
		this.commands = owner;
		this.commands.context = context;
	}

	private void postTask(Object... args) {
		BackgroundWorker.submit(new UpdateCommandTask(this, args));
	}

	@Override
	public void onStart(UpdateTask paramUpdateTask) {
		LoggerHolder.verbose("VSMCommandsObserver", "Vsm CmdUpdateObserver onStart()");
	}
	
	@Override
	public void onFinish(UpdateTask task) {
		EngineUpdater eu = EngineUpdater.getInstance();
		String version = eu.getVersion();
		// The status is 0 only when the task reports Succeeded, and any other status maps to 1.
		// UpdateCommandTask unboxes the int and the version by position.
		postTask(Status.Succeeded == task.getStatus() ? 0 : 1, version);
	}

	@Override
	public void onProgress(UpdateTask task) {
	}
}
