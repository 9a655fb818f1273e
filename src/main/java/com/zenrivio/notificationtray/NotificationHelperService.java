/*
 * Unbound service that carries out one notification command per start intent: the
 * "mfe.notification.cmd" extra selects opening a screen (1), marking the tray hidden (2) or
 * sending a wrapped PendingIntent (3). After the command it may show a toast and cancel a
 * notification id in the tray, then stops itself for that start id. handleShowNotification opens
 * the notifications screen or the upsell panel when the product is activated or silent activation
 * is on. Otherwise it starts the launcher in a new task when the main task has no activities, or
 * brings the main task to the front.
 */
package com.zenrivio.notificationtray;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.zenrivio.activitystack.ActivityStack;
import com.zenrivio.analytics.AnalyticsTracker;
import com.zenrivio.app.BaseService;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.app.ToastUtils;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.license.LicenseManager;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.res.StringIds;
import com.zenrivio.wsstorage.ConfigManager;
import com.ixsarix.utils.WSAndroidIntents;

public class NotificationHelperService extends BaseService {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        final int command = intent
                .getIntExtra("mfe.notification.cmd", 0);
        // A missing command extra reads as 0 and runs no command, but the toast and cancel extras
        // below are still handled.
        switch (command) {
            case 1:
                handleShowNotification(intent);
                break;

            case 2:
                handleClearNotifications(intent);
                break;

            case 3:
                handleRedirect(intent);
                break;

            default:
                break;
        }

        CharSequence message = intent.getCharSequenceExtra("mfe.notification.tocast");
        if (null != message) {
            ToastUtils.makeText(getApplicationContext(), message, 1).show();
        }

        // hasExtra is checked first, so the default id 0 is never cancelled unless the extra was
        // actually sent.
        if (intent.hasExtra("mfe.notification.cancel")) {
            NotificationTray.getInstance(this).cancel(
                    intent.getIntExtra("mfe.notification.cancel", 0));
        }
        // stopSelf with the start id stops the service only if no newer start request has arrived.
        stopSelf(startid);
    }

    private void handleShowNotification(Intent intent) {
        Context ctx = getApplicationContext();
        ActivityStack activityStack = ActivityStack.getInstance(ctx);
        ConfigManager cm = ConfigManager.getInstance(ctx);
        LicenseManager lm = new LicenseManagerDelegate(ctx);

        // if the product is activated or silent activation is enabled
        // then, we'll show notification screen
        if ((lm != null && lm.isActivated()) ||
                (cm != null && cm.isSilentActivationEnabled())) {
            LoggerHolder.verbose(NotificationHelperService.class.getSimpleName(),
                    "Show notifiation screen.");

            //If notification id is ws_ntf_buy_id,then show upsell panel without
            // notification screen.
            if (intent.getIntExtra("mfe.notification.id", -1) ==
                    getApplicationContext().getResources()
                    .getInteger(IntegerIds.ws_ntf_buy_id)) {
                String label = getString(StringIds.upsell_notification_title);
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                tracker.trackEvent(getString(StringIds.ga_upsell_notification),
                            label,
                            label,
                            0);
                Intent upsellIntent = WSAndroidIntents.SHOW_UPSELL_PANEL
                        .createIntent(getApplicationContext());
                //Extra set to true if upsell was initiated through this notification.
                upsellIntent.putExtra("upsell_initiated_event",true);
                // The second argument is false for both screens opened in this branch.
                activityStack.startActivity(upsellIntent, false);
            } else {
                activityStack.startActivity(IntentUtils.createActionIntent(ctx,
                        "mcafee.intent.action.notifications"), false);
            }
        } else if (activityStack.getMainTaskActivityCount() == 0) {
            // With no activity in the main task, the launcher is started in a new task.
            // FLAG_ACTIVITY_NEW_TASK is required when a service starts an activity.
            LoggerHolder.verbose(NotificationHelperService.class.getSimpleName(),
                    "Show launcher screen.");
            Intent launch = IntentUtils.createActionIntent(ctx, "mcafee.intent.action.launcher")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        } else {
            LoggerHolder.verbose(NotificationHelperService.class.getSimpleName(),
                    "Move task to front.");
            // Used when the main task already has activities, so no new launcher is started.
            activityStack.bringMainTaskToFront();
        }
    }

    private void handleClearNotifications(Intent intent) {
        NotificationTray nt = NotificationTray.getInstance(getApplicationContext());
        // Only marks the tray hidden; the intent argument is not read.
        nt.markTrayHidden();
    }

    private void handleRedirect(Intent intent) {
        // Only a PendingIntent extra is sent; any other or missing value is ignored, and a failed
        // send is logged only when level 3 is loggable.
        Parcelable action = intent.getParcelableExtra("mfe.notification.redirect");
        if (action != null && action instanceof PendingIntent) {
            try {
                ((PendingIntent) action).send();
            } catch (Exception e) {
                if (LoggerHolder.isLoggable("NotificationHelperService", 3)) {
                    LoggerHolder.verbose(NotificationHelperService.class.getSimpleName(),
                            "Send: " + action.toString(), e);
                }
            }
        }
    }
}
