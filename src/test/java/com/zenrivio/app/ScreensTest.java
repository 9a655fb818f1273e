package com.zenrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.DebugLogger;
import com.zenrivio.framework.Framework;
import com.zenrivio.mdm.application.MDMLauncher;
import com.zenrivio.mdm.application.MDMOnlineHelp;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.notificationtray.DefaultNotificationView;
import com.zenrivio.notificationtray.NotificationEntry;
import com.zenrivio.notificationtray.NotificationHelperService;
import com.zenrivio.notificationtray.NotificationTray;
import com.zenrivio.res.ViewIds;
import com.zenrivio.wsstorage.StateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import standin.HelpServer;

/**
 * The screens through the app's own start: launcher, main screen, its menus, help and debug log.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200 && !Framework.getInstance(app).isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The launcher hands over to the main action, and that opens the main screen. */
    private Activity openMain() {
        Activity launcher = Robolectric.buildActivity(MDMLauncher.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals("mcafee.intent.action.main", main.getAction());
        Class<? extends Activity> type = com.zenrivio.main.MainActivity.class;
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MenuItem item(Menu menu, CharSequence title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void launcherOpensTheMainScreenAndItsMenusOpenAboutHelpAndSettings() {
        Activity main = openMain();
        assertNotNull(main.findViewById(ViewIds.mainPane));
        assertNotNull(main.findViewById(ViewIds.subPane));
        assertEquals("Security", ((TextView) main.findViewById(ViewIds.actionbar_title)).getText().toString());
        Menu menu = shadowOf(main).getOptionsMenu();

        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu, "About"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu, "Help"));
        assertEquals("mcafee.intent.action.help", shadowOf(main).getNextStartedActivity().getAction());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu, "Settings"));
        assertEquals("mcafee.intent.action.settings", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void helpLoadsThePageOfTheStandInServer() throws Exception {
        HelpServer server = new HelpServer(new File("stubs/standin/help"), 8096);
        try {
            Intent help = new Intent("mcafee.intent.action.help").setPackage(app.getPackageName())
                    .putExtra("HELP_CONTEXT", "VSM");
            assertEquals(MDMOnlineHelp.class.getName(),
                    app.getPackageManager().resolveActivity(help, 0).activityInfo.name);
            Activity activity = Robolectric.buildActivity(MDMOnlineHelp.class, help).setup().get();
            String url = shadowOf((WebView) activity.findViewById(ViewIds.helpWebView)).getLastLoadedUrl();
            assertEquals("http://127.0.0.1:8096/en-US/index.html", url);
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("id=\"unique_2\""));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTrayNotificationClickOpensTheNotificationsScreen() {
        NotificationEntry event = new NotificationEntry();
        event.id = 7;
        event.priority = 100;
        event.flags = 1;
        event.contentText = "Threat found";
        event.contentView = new DefaultNotificationView(DrawableIds.shell, "Threat found", "Remove it");
        NotificationTray.getInstance(app).addEvent(event);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(manager).getNotification(4369) == null; i++) {
            shadowOf(BackgroundWorker.getHandler().getLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification shown = shadowOf(manager).getNotification(4369);
        assertNotNull(shown);

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationHelperService.class, click).create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("mcafee.intent.action.notifications", started.getAction());
        assertEquals(NotificationsActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertNotNull(Robolectric.buildActivity(NotificationsActivity.class, started).setup().get()
                .findViewById(ViewIds.slider));
    }

    @Test
    public void homeTapsSwitchTheDebugLogOnAndAfterTheClickTimerOff() {
        StateManager.getInstance(app).setBooleanValue("DebugLoggingEnabled", true);
        Activity main = openMain();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean before = DebugLogger.isLogsEnabled();
        for (int round = 1; round <= 2; round++) {
            for (int i = 0; i < 3; i++) {
                main.findViewById(ViewIds.actionbar_home).performClick();
            }
            assertEquals(round == 1 ? !before : before, DebugLogger.isLogsEnabled());
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.operation != null && "com.ixsarix.click_timer_over".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    alarms.fireAlarm(alarm);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
