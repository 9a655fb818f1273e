/*
 * Posted by BaseActivity2.supportInvalidateOptionsMenu; when it fires, it runs that activity's
 * rebuildOptionMenu.
 */
package com.zenrivio.app;

class MenuRebuildTask implements Runnable {
	final BaseActivity2 activity;

	MenuRebuildTask(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.rebuildOptionMenu();
	}
}
