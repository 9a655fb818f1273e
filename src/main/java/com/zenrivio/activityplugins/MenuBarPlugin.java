/*
 * Shows the options-menu items of one group in a MenuBar view instead of the normal menu. onCreate
 * keeps a weak reference to the activity. For LayerHost activities, onPostCreate finds or inflates
 * the bar, registers this plugin as its click listener and asks for a menu refresh.
 * onPrepareOptionsMenu then moves matching items into the bar, and bar clicks go back through the
 * activity's menu selection. onDestroy detaches the listener.
 */
package com.zenrivio.activityplugins;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.zenrivio.app.DefaultActivityDelegate;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.layers.LayerHost;
import com.zenrivio.res.ArrayResources;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.CompatibilityUtils;
import com.zenrivio.widget.MenuBar;
import com.zenrivio.widget.MenuClickListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class MenuBarPlugin extends DefaultActivityDelegate implements MenuClickListener{

	private MenuBar menuBar; 
	private final int menuGroupId;
	/**
	 * Set in onCreate and read without a null check in onMenuItemClick, so onCreate must run
	 * before any bar click.
	 */
	private WeakReference<Activity> activityRef;
	
	public MenuBarPlugin(int menuGroupId) {
		this.menuGroupId = menuGroupId;
	}
	
	@Override
	public void onDestroy(Activity activity) {
		if(menuBar!=null) {
			menuBar.setOnMenuClickListener(null);
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void onMenuItemClick(MenuItem item) {
		// If the activity has been collected, or it does not handle the item, the item's own
		// invoke method is called by reflection. Any failure there is only logged.
		Activity activity = activityRef.get();
		if(activity==null || !activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)) {
			try {
				// Fall back to the item's own hidden invoke() handler
				Method method = item.getClass().getDeclaredMethod("invoke");
				method.setAccessible(true);
				method.invoke(item);
			}
			catch(Exception e) {
				LoggerHolder.warn(TAG, "onMenuItemClick()",e);
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
		if(menuBar!=null) {
			// The bar is rebuilt from scratch on each menu preparation, so items never pile up
			// across refreshes.
			menuBar.clearItems();
			for(int i=0; i<menu.size(); i++) {
				MenuItem mi = menu.getItem(i);
				if(mi.getGroupId()==menuGroupId) {
					// Matching items are hidden in the normal menu but still added to the bar;
					// items of other groups are left alone.
					mi.setVisible(false);
					menuBar.addItem(mi);
				}
			}
			int menuCount = menuBar.getItemCount();
			// With no matching items the bar is set to GONE rather than left as an empty strip.
			menuBar.setVisibility(menuCount!=0?View.VISIBLE:View.GONE);
		}	
		return false;
	}


	@Override
	public void onPostCreate(Activity activity, Bundle outState) {
		if(activity instanceof LayerHost) {
			View bar = activity.findViewById(ViewIds.menubar);
			if(bar==null) {
				final Resources r = activity.getResources();
				TypedArray cfg = r.obtainTypedArray(ArrayResources.menubar_cfg); 
				// getInt and getResourceId return these defaults (position 2, bottom-aligned
				// layout) when the config array lacks the entry. recycle returns the TypedArray to
				// the system pool.
				int position = cfg.getInt(0, 2);
				int next = cfg.getResourceId(1, Layout.menubar_bottomalign);
				cfg.recycle();
				((LayerHost)activity).inflateLayer(position, next);
				// Looks up the bar again after inflation. If it is still missing or is not a
				// MenuBar, menuBar stays null and the plugin does nothing.
				bar = activity.findViewById(ViewIds.menubar);
			}
			if(bar!=null && (bar instanceof MenuBar)) {
				menuBar = (MenuBar)bar;
				menuBar.setOnMenuClickListener(this);
				// Forces onPrepareOptionsMenu to run again now that menuBar is set, so the bar
				// gets filled.
				CompatibilityUtils.invalidateOptionsMenu(activity);
			}	
		}			
	}

	private static final String TAG="MenuBarPlugin";
}
