/*
 * Sets up the native ActionBar on Honeycomb and later with a custom view. A divider in that view
 * stays visible only while the view is narrower than its parent. The layout listener is attached
 * in onCreate only when the divider exists and is removed in onDestroy. onPrepareOptionsMenu
 * forces action-bar group items to show as actions.
 */
package com.zenrivio.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;

public class ActionBarHoneycombPlugin extends ActionBarPlugin implements
		View.OnLayoutChangeListener {
	private View layoutListenedView = null;
	/**
	 * Package-visible so that ActionBarLayoutRequester can re-lay it out. It is cleared on
	 * destroy.
	 */
	View dividerView = null;

	@Override
	public void onDestroy(Activity activity) {
		if (layoutListenedView != null) {
			layoutListenedView.removeOnLayoutChangeListener(this);
			layoutListenedView = null;
			dividerView = null;
		}

		super.onDestroy(activity);
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setCustomView(Layout.actionbar);
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			View v = bar.getCustomView();
			if (v != null) {
				dividerView = v
						.findViewById(ViewIds.actionbar_divider);
				if (dividerView != null) {
					layoutListenedView = v;
					layoutListenedView.addOnLayoutChangeListener(this);
				}
			}
		}

		super.onCreate(activity, savedInstanceState);
	}

	@Override
	public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (ViewIds.actionbar_menugroup == item.getGroupId()) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				// Visibility follows the enabled state, so disabling an item hides it from the
				// bar.
				item.setVisible(item.isEnabled());
			}
		}

		return super.onPrepareOptionsMenu(activity, menu);
	}

	@Override
	public void onPreCreate(Activity activity, Bundle savedInstanceState) {
		activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		super.onPreCreate(activity, savedInstanceState);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		ViewParent p = v.getParent();
		if (p != null && p instanceof View) {
			// Show the divider only while the custom view is narrower than its parent
			int visibility = (right < ((View) p).getWidth() ? View.VISIBLE
					: View.GONE);

			// Example: with a parent width of 480, a right edge of 400 gives VISIBLE and a right
			// edge of 480 gives GONE. Only a change is applied, and the re-layout is posted to run
			// after the current layout pass.
			if (visibility != dividerView.getVisibility()) {
				dividerView.setVisibility(visibility);
				dividerView.postDelayed(new ActionBarLayoutRequester(this), 0);
			}
		}
	}
}
