/*
 * Banner fragment that shows itself only while RiskLevelManager reports a level above Safe. It
 * observes the manager between onStart and onStop, and routes every change through
 * RiskLevelUpdater on the UI thread.
 */
package com.zenrivio.riskrating;

import android.app.Activity;

import com.zenrivio.fragment.toolkit.BannerFragment;
import com.zenrivio.res.StringIds;

import java.util.Observable;
import java.util.Observer;

/**
 * Displays the banner which presents the overall security level to the user. 
 */
public class RiskLevelFragment extends BannerFragment implements Observer {

	@Override
	protected void onInit(Activity ctx) {
		super.onInit(ctx);
		titleText = ctx.getText(StringIds.riskbanner_safe_title);
		showClose = false;
	}

	@Override public void onStart() {
		super.onStart();

		RiskLevelManager mgr = RiskLevelManager.getInstance(getActivity().getApplicationContext());
		mgr.addObserver(this);
		// Refreshes once on start, because the level may have changed while the fragment was not
		// observing.
		update(null, null);
	}

	@Override public void onStop() {
		super.onStop();

		RiskLevelManager mgr = RiskLevelManager.getInstance(getActivity());
		mgr.deleteObserver(this);
	}

	@Override public void update(Observable observable, Object state) {
		Activity activity = getActivity();
		if(activity!=null) activity.runOnUiThread(new RiskLevelUpdater(this, activity));
	}

}
