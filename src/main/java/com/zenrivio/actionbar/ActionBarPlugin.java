/*
 * Shared base for both action bar plug-ins. It keeps a weak reference to its activity, wires the
 * home and title views to one click listener, mirrors the activity title into the title view, and
 * turns a home selection into a shared home intent. It also holds the static state of a
 * debug-logging toggle, which flips logging once taps on those views reach a stored count.
 */
package com.zenrivio.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.app.DefaultActivityDelegate;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.concurrent.UiThreadRunner;
import com.zenrivio.debug.DebugLogger;
import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.StorageManagerDelegate;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.wsstorage.StateManager;
import com.ixsarix.utils.DebugLoggingUtils;

import java.lang.ref.WeakReference;

public abstract class ActionBarPlugin extends DefaultActivityDelegate {
    /**
     * Built once by ensureHomeIntent and reused by every plug-in instance.
     */
    private static Intent homeIntent = null;
    /**
     * Weak, so the plug-in does not keep a finished activity alive. It stays null until onCreate
     * runs, and the click listener reads it.
     */
    protected WeakReference<Activity> activityRef;
    private final View.OnClickListener clickListener = new ActionBarHomeClickListener(this);
    private static long savedClickCount = 0;

    static void handleLoggingClicks(Context context) {
        if (StateManager.getInstance(context).isDebugLoggingEnabled()) {
            // Example: with a saved count of 5, the first tap (count 0) loads the target and
            // schedules the check. The fifth tap brings the count to 5, flips the stored logs flag
            // and shows a toast.
            if (DebugLoggingUtils.getClickCount() == 0) {
                savedClickCount = StateManager.getInstance(context)
                        .getNumberOfClicks();
                DebugLoggingUtils.scheduleClickCheck(context);
            }

            // Logs clicks.

            DebugLoggingUtils.incrementClickCount();
            LoggerHolder.verbose("ActionBarActivityPlugin",
                    "DL, current click count = "
                            + DebugLoggingUtils.getClickCount());

            if (DebugLoggingUtils.getClickCount() == savedClickCount) {
                // The toast reports the new state: logging stopped if it was on, enabled if it was
                // off.
                int id = DebugLogger.isLogsEnabled() ? StringIds.toast_logging_stopped
                        : StringIds.toast_logging_enabled;
                ((EditableStorage) new StorageManagerDelegate(context).getStorage("debug")).getEditor()
                        .putBoolean("logs", !DebugLogger.isLogsEnabled()).commit();
                UiThreadRunner.post(new ToastRunnable(context, id));
            }
        }
    }

    /**
     * Synchronized so that concurrent callers build the intent only once. CLEAR_TOP with
     * SINGLE_TOP returns to an existing home activity instead of stacking a new one.
     */
    private static synchronized void ensureHomeIntent(Context context) {
        if (homeIntent == null) {
            homeIntent = IntentUtils.createActionIntent(context,
                    "mcafee.intent.action.main").setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Subclasses that override onCreate must still call this, or activityRef stays null.
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onTitleChanged(Activity activity, CharSequence title, int color) {
        final View titleView = activity.findViewById(ViewIds.actionbar_title);
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(Activity activity, int featureId, MenuItem item) {
        // Only the home item is handled. A failed start is logged at debug level and returns
        // false, as every other item does.
        if (android.R.id.home == item.getItemId()) {
            ensureHomeIntent(activity);

            try {
                activity.startActivity(homeIntent);
                return true;
            } catch (Exception e) {
                if (LoggerHolder.isLoggable("ActionBarActivityPlugin",
                        Log.DEBUG)) {
                    LoggerHolder.verbose("ActionBarActivityPlugin",
                            "onMenuItemSelected", e);
                }
            }
        }

        return false;
    }

    @Override
    public void onPostCreate(Activity activity, Bundle outState) {
        View v = activity.findViewById(ViewIds.actionbar_home);
        if (v != null) {
            v.setOnClickListener(clickListener);
        }

        v = activity.findViewById(ViewIds.actionbar_title);
        if (v != null) {
            v.setOnClickListener(clickListener);
        }

        onTitleChanged(activity, activity.getTitle(), activity.getTitleColor());
    }

}
