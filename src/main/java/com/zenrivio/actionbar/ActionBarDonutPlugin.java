/*
 * Emulates an action bar on pre-Honeycomb releases with a custom window title that holds a
 * MenuBar. The custom title feature is requested before creation, and the title layout and MenuBar
 * are installed after it. The options menu is then invalidated, so onPrepareOptionsMenu copies the
 * action-bar group's items into the bar; taps on those items come back through onMenuItemClick.
 */
package com.zenrivio.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.CompatibilityUtils;
import com.zenrivio.widget.MenuBar;
import com.zenrivio.widget.MenuClickListener;

import java.lang.reflect.Method;

public class ActionBarDonutPlugin extends ActionBarPlugin implements MenuClickListener {
    private MenuBar menuBar;

    @Override
    public void onDestroy(Activity activity) {
        if (menuBar != null) {
            menuBar.setOnMenuClickListener(null);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        Activity activity = activityRef.get();
        // A tap goes first to the activity's normal menu handling. Only if the activity is gone or
        // returns false is the item's hidden invoke method called by reflection, and any failure
        // there is logged as a warning.
        if (activity == null || !activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)) {
            // Fall back to the item's own hidden invoke() method
            try {
                Method m = item.getClass().getDeclaredMethod("invoke");
                m.setAccessible(true);
                m.invoke(item);
            } catch (Exception e) {
                LoggerHolder.warn("ActionBarActivityPluginDonut", "onMenuItemClick()", e);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
        if (menuBar != null) {
            menuBar.clearItems();

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Action-bar group items are hidden from the options menu and shown in the bar
                // instead. The bar is rebuilt from scratch on every prepare.
                if (ViewIds.actionbar_menugroup == item.getGroupId()) {
                    item.setVisible(false);
                    menuBar.addItem(item);
                }
            }

            menuBar.refresh();
        }

        return super.onPrepareOptionsMenu(activity, menu);
    }

    @Override
    public void onPostCreate(Activity activity, Bundle outState) {
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, Layout.actionbar);
        menuBar = (MenuBar) activity.findViewById(ViewIds.actionbar_menubar);
        if (menuBar != null) {
            menuBar.setOnMenuClickListener(this);
        }

        CompatibilityUtils.invalidateOptionsMenu(activity);
        super.onPostCreate(activity, outState);
    }

    @Override
    public void onPreCreate(Activity activity, Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, which is why this runs
        // in onPreCreate.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onPreCreate(activity, savedInstanceState);
    }

}
