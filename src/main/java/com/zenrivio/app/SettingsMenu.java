/*
 * Context menu entry that uses its menuName as an intent action and starts it with
 * REORDER_TO_FRONT, which brings an existing matching activity forward. It returns false when
 * menuName is null or the launch throws, and logs the exception at debug level.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.toolkit.ContextMenuFragment;

public class SettingsMenu extends ContextMenuFragment {
    @Override
    public boolean navigate() {
        boolean isHandled = false;
        if(menuName != null){
            try {
                final Activity activity = getActivity();
                activity.startActivity(
                        IntentUtils.createActionIntent(activity, menuName)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                isHandled = true;
            } catch (Exception ex) {
                if(LoggerHolder.isLoggable("SettingsMenu", Log.DEBUG)){
                    LoggerHolder.verbose("SettingsMenu", "onMenuItemSelected", ex);
                }
            }
        }
        return isHandled;
    }

}
