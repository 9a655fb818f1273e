package com.zenrivio.vsm.mss.commands;

import com.zenrivio.debug.LoggerHolder;

class UpdateCommandTask implements Runnable {
    final UpdateCommandObserver owner;
    final Object[] args;

    UpdateCommandTask(UpdateCommandObserver owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    public void run() {
    	try {
    		// Casts follow the order onFinish posts: status int, then version. Any exception is
    		// logged here.
    		VsmUpdateCommand cmd =  new VsmUpdateCommand(owner.commands.context, 
    				(int)args[0], (String)args[1]);
    		cmd.execute(null);
    		
    		LoggerHolder.verbose("VSMCommandsObserver", "Vsm Update Command Completed!");
    	} catch (Exception ex) {
    		LoggerHolder.verbose("VSMCommandsObserver", "Vsm Update Command Failed: " + ex);
    	}
    }
}
