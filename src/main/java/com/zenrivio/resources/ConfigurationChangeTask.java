/*
 * Logs, then reloads the manager's external string tables; the plugin code itself is not reloaded
 * here.
 */
package com.zenrivio.resources;

import com.zenrivio.debug.LoggerHolder;

class ConfigurationChangeTask implements Runnable {

	final PluginManager manager;

	ConfigurationChangeTask(PluginManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		LoggerHolder.verbose("PluginManager", "onConfigurationChanged()");
		manager.externalStrings.load();
	}

}
