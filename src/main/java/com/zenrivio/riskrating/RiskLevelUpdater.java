package com.zenrivio.riskrating;

import android.app.Activity;

/**
 * Class which will update the overall security level on the UI thread.
 */
class RiskLevelUpdater implements Runnable {

	final RiskLevelFragment fragment;
	final Activity activity;

	RiskLevelUpdater(RiskLevelFragment frg, Activity activity) {
		fragment = frg;
		this.activity = activity;
	}

	@Override
	public void run() {
		RiskLevelManager levelMgr = RiskLevelManager.getInstance(activity);
		// The banner shows whenever the overall level is anything other than Safe.
		boolean visible = (RiskLevel.Safe!=levelMgr.getCurrentLevel());
		fragment.setShown(visible);
	}

}
