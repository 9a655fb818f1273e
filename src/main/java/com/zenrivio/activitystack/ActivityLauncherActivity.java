/*
 * Relaunches an intent for ActivityStack.startActivity, which targets this class when a launch is
 * forced and no main task exists. It copies the incoming action, flags, extras, data, type and
 * categories into a new intent, starts that intent from its own context and finishes at once. The
 * original flags arrive in the KEY_ACTIVITY_FLAGS extra because ActivityStack clears the real
 * flags before it launches this class in a new task.
 */
package com.zenrivio.activitystack;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zenrivio.actionbar.ActionBarHost;
import com.zenrivio.activityplugins.NoPluginActivity;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.debug.LoggerHolder;

import java.util.Set;

public class ActivityLauncherActivity extends Activity implements ActionBarHost, NoPluginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent startIntent = getIntent();
        if (LoggerHolder.isLoggable(ActivityLauncherService.TAG, Log.DEBUG)){
            LoggerHolder.verbose(ActivityLauncherService.TAG, "onCreate(" + startIntent.toString() + ")");
        }

        // With no action there is nothing to relaunch, and the activity still finishes below.
        final String intentAction = startIntent.getAction();
        if (intentAction != null) {
            final Intent actionIntent;
            if(IntentUtils.isOwnPackageIntent(this, startIntent)){
                actionIntent = IntentUtils.createActionIntent(this, intentAction);
            }else{
                actionIntent = new Intent(intentAction);
            }

            // The grant-URI-permission bits are masked out of the carried flags, so they are never
            // added to the new intent. For example, a stored value holding only those two bits
            // yields 0, and no flags are added.
            int flags = startIntent.getIntExtra(
                        ActivityLauncherService.KEY_ACTIVITY_FLAGS, 0)
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if(flags != 0){
                    actionIntent.addFlags(flags);
                }
            // All extras are copied, then the flags key is dropped so the target never sees it.
            final Bundle startIntentExtra = startIntent.getExtras();
            if(startIntentExtra != null){
                actionIntent.putExtras(startIntentExtra);
                actionIntent.removeExtra(ActivityLauncherService.KEY_ACTIVITY_FLAGS);
            }

            final Uri startIntentData = startIntent.getData();
            if(startIntentData != null){
                actionIntent.setData(startIntentData);
            }

            // setDataAndType is used because setting a type alone clears the data; with null data
            // it sets only the type.
            final String startIntentType = startIntent.getType();
            if(startIntentType != null){
                actionIntent.setDataAndType(startIntentData, startIntentType);
            }

            final Set<String> startIntentCategories = startIntent.getCategories();
            if(startIntentCategories != null){
                for(final String category : startIntentCategories){
                    actionIntent.addCategory(category);
                }
            }
            startActivity(actionIntent);
        }
        // Finishing on every path, with or without an action, keeps this activity out of the back
        // stack.
        finish();
    }
}
