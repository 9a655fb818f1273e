/*
 * Context menu entry that opens the tutorial screen for its menuName, passed as the
 * TUTORIAL_CONTEXT extra. It uses REORDER_TO_FRONT so an existing tutorial activity is brought
 * forward. It appears in the menu only when tutorials are enabled in ConfigManager.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.toolkit.ContextMenuFragment;
import com.zenrivio.wsstorage.ConfigManager;

public class TutorialMenu  extends ContextMenuFragment {

    @Override
    public boolean navigate() {
        boolean isHandled = false;

        // A null menuName or a failed launch returns false; failures are logged at debug level.
        if(menuName != null){
            try {
                final Activity activity = getActivity();
                activity.startActivity(IntentUtils
                        .createActionIntent(activity, "mcafee.intent.action.tutorial")
                        .putExtra("TUTORIAL_CONTEXT", menuName)
                        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        );
                isHandled = true;
            } catch (Exception ex) {
                if(LoggerHolder.isLoggable("TutorialMenu", Log.DEBUG)){
                    LoggerHolder.verbose("TutorialMenu", "onMenuItemSelected", ex);
                }
            }
        }
        return isHandled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Skipping super leaves the options menu without this entry.
        if(ConfigManager.getInstance(getActivity()).isShowTutorialEnabled()){
            super.onCreateOptionsMenu(menu, menuInflater);
        }
    }

}
