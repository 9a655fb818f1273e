/*
 * Plain data holder for one tab: its tag, title resource, content view id, and indicator views
 * that TabFragment inflates lazily.
 */
package com.zenrivio.fragment.toolkit;

import android.view.View;
import android.widget.TextView;

public class TabInfo {
	public String tabId;
	public int titleResId;
	public int contentId;
	public View indicatorView;
	public TextView titleView;
}
