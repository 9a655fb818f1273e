/*
 * Started service that turns a start intent into a new action intent and hands it to
 * ActivityStack.startActivity, which routes it into the app's main task or a new task. The
 * KEY_ACTIVITY_FLAGS extra supplies flags to add. KEY_FORCE_ACTIVITY asks ActivityStack to go
 * through ActivityLauncherActivity when no main task exists. Both keys are removed from the copied
 * extras before the intent is passed on, and each start handles one intent and then stops the
 * service.
 */
package com.zenrivio.activitystack;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zenrivio.app.BaseService;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.debug.LoggerHolder;

import java.util.Set;

/**
 * This class has a special behavior: it starts an activity on behalf of specified Intent.
 * 
 * The difference with other services is that this service obtained activity stack from {@link ActivityStack}
 */
public class ActivityLauncherService extends BaseService {
    final static String TAG = "ActivityLauncherService";
    /**
     * Extra holding Intent flags to add to the relaunched intent; it is shared with
     * ActivityLauncherActivity and ActivityStack.
     */
    final static String KEY_ACTIVITY_FLAGS = "als:ACTIVITY_FLAGS";
    final static String KEY_FORCE_ACTIVITY = "als:FORCE_ACTIVITY";

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onStart(final Intent startIntent, int startId) {
        if (LoggerHolder.isLoggable(TAG, Log.DEBUG)){
            LoggerHolder.verbose(TAG, "onStart(" + startIntent.toString() + ")");
        }

        final String intentAction = startIntent.getAction();
        if (intentAction != null) {
            final Intent actionIntent;
            if(IntentUtils.isOwnPackageIntent(this, startIntent)){
                actionIntent = IntentUtils.createActionIntent(this, intentAction);
            }else{
                actionIntent = new Intent(intentAction);
            }
            // Grant-URI-permission bits are stripped from the requested flags before they are
            // added.
            int flags = startIntent.getIntExtra(KEY_ACTIVITY_FLAGS, 0)
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if(flags != 0){
                actionIntent.addFlags(flags);
            }
            // Read from the start intent, since the key is removed from the copied extras below.
            boolean forceActivity = startIntent.getBooleanExtra(KEY_FORCE_ACTIVITY, false);
            final Bundle startIntentExtra = startIntent.getExtras();
            if(startIntentExtra != null){
                actionIntent.putExtras(startIntentExtra);
                actionIntent.removeExtra(KEY_ACTIVITY_FLAGS);
                actionIntent.removeExtra(KEY_FORCE_ACTIVITY);
            }

            final Uri startIntentData = startIntent.getData();
            if(startIntentData != null){
                actionIntent.setData(startIntentData);
            }

            final String startIntentType = startIntent.getType();
            if(startIntentType != null){
                // setDataAndType keeps the data that setting a type alone would clear.
                actionIntent.setDataAndType(startIntentData, startIntentType);
            }

            final Set<String> startIntentCategories = startIntent.getCategories();
            if(startIntentCategories != null){
                for(final String category : startIntentCategories){
                    actionIntent.addCategory(category);
                }
            }

            ActivityStack.getInstance(this).startActivity(actionIntent, forceActivity);
        }

        // Runs whether or not an action was present, so each request ends the service.
        stopSelf();
    }

}
