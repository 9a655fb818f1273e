package com.zenrivio.vsm.mss.commands;

import com.zenrivio.debug.LoggerHolder;

class ScanCommandTask implements Runnable {
	final ScanCommandObserver owner;
	final Object[] args;

	ScanCommandTask(ScanCommandObserver owner, Object[] args) {
		this.owner = owner;
		this.args = args;
	}

	public void run() {
		try {
			// Unboxes the arguments in the order onDone posts them: status, scanned, detected. Any
			// exception, including a wrong type, is logged here.
			VsmScanCommand cmd = new VsmScanCommand(owner.commands.context, 
					(int) args[0], (long) args[1], (long) args[2]);
			cmd.execute(null);

			LoggerHolder.verbose("VSMCommandsObserver", "Vsm Scan Command Completed!");
		} catch (Exception ex) {
			LoggerHolder.verbose("VSMCommandsObserver", "Vsm Scan Command failed: " + ex);
		}
	}
}
