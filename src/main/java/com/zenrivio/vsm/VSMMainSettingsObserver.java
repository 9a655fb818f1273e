/*
 * Reacts to content changes by re-initialising the main fragment once, refreshing its scan status
 * and posting its UI update to the UI thread.
 */
package com.zenrivio.vsm;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

class VSMMainSettingsObserver extends ContentObserver {
	VSMMainSettingsObserver(VSMMainEntryFragment fgmt, Handler handler) {
		super(handler);
		this.f = fgmt;
	}

	@Override
	public void onChange(boolean selfChange) {
		Activity act = f.getActivity();
		// A detached fragment returns no activity, so the change is ignored.
		if (null != act) {
			f.initOnce(act);
			f.updateScanStatus(act);
			act.runOnUiThread(f.uiRunnable);
		}
	}

	final VSMMainEntryFragment f;
}
