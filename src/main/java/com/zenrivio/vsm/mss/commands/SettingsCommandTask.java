package com.zenrivio.vsm.mss.commands;

import com.zenrivio.debug.LoggerHolder;

class SettingsCommandTask implements Runnable {
	final SettingsCommandObserver owner;
	final Object[] args;

	SettingsCommandTask(SettingsCommandObserver owner, Object[] args) {
		this.owner = owner;
		this.args = args;
	}

	public void run() {
		try {
			// args[0] is the setting name that postTask has already checked. Any exception is
			// logged here.
			VsmSettingsCommand cmd = new VsmSettingsCommand(owner.commands.context, (String)this.args[0]);
			cmd.execute(null);
			LoggerHolder.verbose("VSMCommandsObserver", "Vsm Settings Command Completed!");
		} catch (Exception ex) {
			LoggerHolder.verbose("VSMCommandsObserver", "Vsm Settings Command Failed: " + ex);
		}
	}
}
