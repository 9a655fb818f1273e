/*
 * Refreshes the fragment's scan status, then posts its UI runnable to the UI thread; it does
 * nothing once the fragment has no activity.
 */
package com.zenrivio.vsm;

import android.app.Activity;

class VSMMainRefreshTask implements Runnable {
	VSMMainRefreshTask(VSMMainEntryFragment fgmt) {
		this.f = fgmt;
	}

	@Override
	public void run() {
		Activity act = f.getActivity();
		if (null != act) {
			f.updateScanStatus(act);
			act.runOnUiThread(f.uiRunnable);
		}
	}

	final VSMMainEntryFragment f;
}
