/*
 * Forwards configuration changes as settings commands: each changed setting name is checked with
 * VsmSettingsCommand.isValidKey and, if accepted, handed to a background SettingsCommandTask.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.vsm.config.ConfigChangeListener;

public  class SettingsCommandObserver implements ConfigChangeListener {
	final VsmCommandsObserver commands;

	public SettingsCommandObserver(VsmCommandsObserver owner, Context context) {
		this.commands = owner;
		this.commands.context = context;
	}

	private void postTask(Object... args) {
		// Names that are missing, not strings or rejected by isValidKey are dropped silently, so
		// no task is queued for them.
		if ((args.length > 0) && (args[0] instanceof String) &&  
				VsmSettingsCommand.isValidKey((String)args[0])) 
		{
			BackgroundWorker.submit(new SettingsCommandTask(this, args));
		}
	}

	@Override
	public void onSettingChanged(String name, String value) {
		// Only the name is forwarded, and the new value is not passed on.
		postTask(name);
	}
}
