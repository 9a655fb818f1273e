/*
 * Shows and cancels the virus detected notification through the notification tray, gated by the
 * vsm license. A static flag records whether the notification was added, so repeated show calls
 * add it only once until cancelVirusNotification clears the flag.
 */
package com.zenrivio.utils;

import android.app.PendingIntent;
import android.content.Context;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.notificationtray.DefaultNotificationView;
import com.zenrivio.notificationtray.NotificationEntry;
import com.zenrivio.notificationtray.NotificationTray;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.res.StringIds;

public class VirusNotifier {
    private static boolean notificationShown = false;

    public static void showVirusNotification(Context context) {
        // Without the license, any shown notification is removed and the flag is reset instead.
        if (!(new LicenseManagerDelegate(context).hasLicense("vsm"))) {
            cancelVirusNotification(context);
            return;
        }
        if (notificationShown)
            return;
        notificationShown = true;
        NotificationEntry event = new NotificationEntry();
        event.id = context.getResources().getInteger(IntegerIds.vsm_ntf_id_virus_detected);
        event.priority = context.getResources().getInteger(IntegerIds.vsm_ntf_priority_virus_detected);
        event.flags = 1;
        event.tickerText = context.getText(StringIds.vsm_str_notify_virus_detected);
        event.contentView =
            new DefaultNotificationView(DrawableIds.ic_risk_mark,
                context.getText(StringIds.vsm_str_notify_threat_title),
                context.getText(StringIds.vsm_str_notify_threat_summary));
        // FLAG_UPDATE_CURRENT with request code 0 makes later calls reuse one PendingIntent and
        // update its intent extras.
        event.contentIntent =
            PendingIntent.getActivity(context, 0,
                IntentUtils.createActionIntent(context, "mcafee.intent.action.InfectionAlert"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationTray.getInstance(context).addEvent(event);
    }

    /**
     * Adds ticker text to the tray entry with the given id, leaving the shown flag unchanged.
     */
    public static void updateNotification(Context context, int id, String summary) {
        NotificationTray.getInstance(context)
            .addTicker(id, summary);
    }

    /**
     * A null context does nothing and leaves the flag set; otherwise the flag is cleared even when
     * the tray lookup returns null.
     */
    public static void cancelVirusNotification(Context context) {
        if (context != null) {
          NotificationTray tray = NotificationTray.getInstance(context);
          if (tray != null) {
            tray.cancel(context.getResources().getInteger(IntegerIds.vsm_ntf_id_virus_detected));
          }
          notificationShown = false;
        }
    }
}
