/*
 * Posted when the divider's visibility changes. It re-lays out the divider unless the plug-in was
 * destroyed in the meantime.
 */
package com.zenrivio.actionbar;

class ActionBarLayoutRequester implements Runnable {
	final ActionBarHoneycombPlugin plugin;

	ActionBarLayoutRequester(ActionBarHoneycombPlugin owner) {
		plugin = owner;
	}

	@Override
	public void run() {
		if (plugin.dividerView != null) {
			plugin.dividerView.requestLayout();
		}
	}
}
