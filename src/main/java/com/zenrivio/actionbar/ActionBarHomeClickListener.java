/*
 * Handles taps on the action bar's home and title views. When the license is activated, it hands
 * the activity a stub menu item with id android.R.id.home, the id that
 * ActionBarPlugin.onOptionsItemSelected answers. Every tap, activated or not, also counts toward
 * the debug-logging click sequence.
 */
package com.zenrivio.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.zenrivio.license.LicenseManagerDelegate;

class ActionBarHomeClickListener implements View.OnClickListener {
    final ActionBarPlugin plugin;

    ActionBarHomeClickListener(ActionBarPlugin owner) {
        plugin = owner;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(View v) {
        Activity activity = plugin.activityRef.get();
        if (activity != null) {
            if (new LicenseManagerDelegate(activity).isActivated()) {
                ((Activity) activity).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                        new MenuItemStub(activity, 0, android.R.id.home, 0, ""));
            }

            ActionBarPlugin.handleLoggingClicks(activity);
        }
    }

}
