/*
 * Context menu entry that opens the help screen for its menuName, passed as the HELP_CONTEXT
 * extra, and is left out of the menu when configuration disables help. For the name AA, matched
 * ignoring case, an analytics event is sent before the launch.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import com.zenrivio.analytics.AnalyticsTracker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.toolkit.ContextMenuFragment;
import com.zenrivio.wsstorage.ConfigManager;

public class HelpMenu extends ContextMenuFragment {

    @Override
    public boolean navigate() {
        boolean isHandled = false;
        // Without a menuName nothing is launched and false is returned.
        if (menuName != null) {

           if ((menuName != null) && (menuName.equalsIgnoreCase("AA"))) {
                AnalyticsTracker ga = AnalyticsTracker.getInstance();
                ga.trackEvent("App Reputation", "Privacy Help button clicked", "Help Content launched for Privacy", 0L);
            }

            try {
                final Activity activity = getActivity();
                // setFlags replaces any flags on the built intent with REORDER_TO_FRONT, which
                // brings an existing help activity forward instead of creating another.
                activity.startActivity(IntentUtils
                            .createActionIntent(activity, "mcafee.intent.action.help")
                            .putExtra("HELP_CONTEXT", menuName)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        );
                isHandled = true;
            } catch (Exception ex) {
                if(LoggerHolder.isLoggable("HelpMenu", Log.DEBUG)){
                    LoggerHolder.verbose("HelpMenu", "onMenuItemSelected", ex);
                }
            }
        }
        return isHandled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The entry is added only when help is enabled in ConfigManager.
        if(ConfigManager.getInstance(getActivity()).isShowHelpEnabled()){
            super.onCreateOptionsMenu(menu, menuInflater);
        }
    }

}
