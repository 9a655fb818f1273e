/*
 * Fragment that builds a TabHost from an array of TabInfo supplied by subclasses. onCreateView()
 * finds and sets up the TabHost, and onActivityCreated() restores the selected tag before calling
 * setupTabs(). setupTabs() gets the tabs from onPrepareTabs(), inflates their indicators, adds
 * them and selects the remembered tab. onTabChanged() and onSaveInstanceState() keep that tag
 * across recreation.
 */
package com.zenrivio.fragment.toolkit;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.mdm.DrawableIds;

public class TabFragment extends NestedFragment implements TabHost.OnTabChangeListener {
	protected TabInfo[] tabs;

	protected String currentTabTag;
	protected TabHost tabHost;
	/**
	 * Layout inflated for every indicator. It must contain a TextView with id ViewIds.title, and a
	 * subclass may change it before setupTabs() runs.
	 */
	protected int indicatorLayoutId;

	public TabFragment() {
		this.indicatorLayoutId = Layout.tab_indicator;
	}

	private void addTab(TabInfo info) {
		TabHost.TabSpec tabSpec = tabHost
				.newTabSpec(info.tabId)
				.setIndicator(info.indicatorView)
				.setContent(info.contentId);
		tabHost.addTab(tabSpec);
	}

	protected void inflateTabViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final TabInfo[] tabs = this.tabs;
		for (TabInfo item : tabs) {
			if (null == item.indicatorView) {
				// The tab widget is passed only as the parent for layout params, and false leaves
				// attaching to addTab(). A tab that already has an indicator keeps it.
				item.indicatorView = inflater.inflate(indicatorLayoutId, (ViewGroup)getView().findViewById(android.R.id.tabs), false);

				item.titleView = (TextView) item.indicatorView.findViewById(ViewIds.title);
				item.titleView.setText(item.titleResId);
			}
		}
	}

	/** When the activity is created firstly, the current tab may be not set. In this case, we can set it here*/
	protected void onTabsReady(Context context) {
	}

	protected void setupTabs() {
		FragmentActivity activity = getActivity();

		onPrepareTabs();
		// Tabs must be set by now, normally in onPrepareTabs(). A null or empty array throws
		// instead of building an empty host.
		if (null == tabs || tabs.length == 0) {
			throw new IllegalStateException("The attributes of tabs aren't initialized. mTabs = " + tabs);
		}

		// Add indicator view
		inflateTabViews(activity);

		// Add the tabs to the TabHost to display.
		tabHost.setup();
		final TabInfo[] tabs = this.tabs;
		for (TabInfo item : tabs) {
			addTab(item);
		}

		// The listener is registered only after all tabs are added, so currentTabTag still holds
		// the restored value, or null, when the selection below runs.
		tabHost.setOnTabChangedListener(this);
		// onTabsReady() is asked only when nothing was restored. It may set currentTabTag itself,
		// which is why the null check below is repeated rather than merged with this one.
		if (null == currentTabTag) {
			onTabsReady(activity);
		}

		if (currentTabTag != null) {
			tabHost.setCurrentTabByTag(currentTabTag);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (null != savedInstanceState) {
			currentTabTag = savedInstanceState.getString("mfe:TabFragment:currentTab");
		}

		setupTabs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		tabHost = (TabHost) v.findViewById(android.R.id.tabhost);

		if (null != tabHost) tabHost.setup();

        // The empty divider drawable is applied only on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TabWidget tabWidget = tabHost.getTabWidget();
            if(null != tabWidget) {
                tabWidget.setDividerDrawable(DrawableIds.tab_empty_divider);
            }
        }
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (null != outState) {
			outState.putString("mfe:TabFragment:currentTab", currentTabTag);
		}
	}

	/**
	 * When the activity is created firstly, the current tab may be not set. In this case, we can set it in onTabsReady()
	 */
    @Override
    public void onTabChanged(String tabId) {
        currentTabTag = tabId;
    }

	/**
	 * This method is called in setupTabs(), we can initialize tabs here
	 */
	protected void onPrepareTabs() {
	}
}
