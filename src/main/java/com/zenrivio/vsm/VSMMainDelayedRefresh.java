/*
 * Re-renders the fragment's views when run, typically after being posted.
 */
package com.zenrivio.vsm;

class VSMMainDelayedRefresh implements Runnable {
	VSMMainDelayedRefresh(VSMMainEntryFragment fgmt) {
		this.f = fgmt;
	}

	@Override
	public void run() {
		f.updateViews();
	}

	final VSMMainEntryFragment f;
}
