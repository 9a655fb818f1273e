/*
 * Refreshes the security report fragment on its UI thread whenever the observed content changes.
 */
package com.zenrivio.vsm;

import android.database.ContentObserver;
import android.os.Handler;

class VSMSecurityReportObserver extends ContentObserver {
	VSMSecurityReportObserver(VSMSecurityReportFragment fgmt, Handler handler) {
		super(handler);
		this.f = fgmt;
	}

	@Override
	public void onChange(boolean selfChange) {
		f.refreshOnUiThread();
	}

	final VSMSecurityReportFragment f;
}
