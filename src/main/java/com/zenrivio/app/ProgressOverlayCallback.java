package com.zenrivio.app;

import com.zenrivio.utils.ChangeListener;

/**
 * finishProgress hands the overlay removal to the UI thread before any view is touched.
 */
class ProgressOverlayCallback implements ChangeListener {
	final BaseActivity2 activity;

	ProgressOverlayCallback(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void finishProgress() {
		this.activity.runOnUiThread(new ShowProgressTask(this));
	}
}
