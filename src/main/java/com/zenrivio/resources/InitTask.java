/*
 * Loads the manager's plugin code and resources before its external strings, logging the step
 * first.
 */
package com.zenrivio.resources;

import com.zenrivio.debug.LoggerHolder;

class InitTask implements Runnable {

	final PluginManager manager;

	InitTask(PluginManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		LoggerHolder.verbose("PluginManager", "init()");
		manager.loadPlugin();
		manager.externalStrings.load();
	}

}
