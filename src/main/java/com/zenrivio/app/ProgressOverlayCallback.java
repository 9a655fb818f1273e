package com.zenrivio.app;

import com.zenrivio.utils.ChangeListener;

/**
 * onChange hands the overlay removal to the UI thread before any view is touched.
 */
class ProgressOverlayCallback implements ChangeListener {
	final BaseActivity2 activity;

	ProgressOverlayCallback(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onChange() {
		this.activity.runOnUiThread(new ShowProgressTask(this));
	}
}
