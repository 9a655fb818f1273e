package com.zenrivio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.attributes.AttributesManagerDelegate;
import com.intel.asf.SecurityEventResponse;
import com.zenrivio.framework.Framework;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Future;

import standin.AppCloudServer;
import standin.AsfService;
import standin.CommandServer;
import standin.HelpServer;
import standin.Messages;
import standin.StoreServer;
import standin.UpdateServer;

/**
 * Starts the app as its host would: Robolectric creates the Application from the manifest, the
 * launcher (or the activity for -Dstart.action) is started once the framework has initialised,
 * then each text in -Dstart.clicks is clicked in turn ("Back" presses the back key). The screen is printed after each step.
 * Each server stand-in runs where the app's setting points: help pages (HelpUrl), definition
 * updates (UpdateURL, serving the folder -Dstart.updates), the app cloud (serverUrl, rating from the
 * folder -Dstart.cloud), action reports (reportUrl), the instrumentation collector (url_instrumq)
 * and the command server (command-service url), which pushes each line of -Dstart.commands once the
 * clicks are done, waiting up to -Dstart.wait seconds (600: a vscan walks the whole file system) for each answer. The files of -Dstart.apps are installed as apps named after them (x.y.apk: x.y).
 * With -Dstart.asf=DIR the device has the ASF service (standin.AsfService): once the app shows, before
 * the clicks, each file of DIR is copied into external storage and its event handed to the service.
 * With -Dstart.messages=DIR the device has a phone and a message store (standin.Messages); after the
 * ASF files, each file of DIR arrives as a text message from the file's name. A click on a name picks
 * the row that shows that file's path.
 * Run: mvn -q test -Dtest=Start [-Dstart.action=ACTION] [-Dstart.clicks="Text1,Text2"] [-Dstart.updates=DIR]
 *      [-Dstart.cloud=DIR] [-Dstart.apps=DIR] [-Dstart.commands="vsettings -sc 1,vscan -sa 0"] [-Dstart.wait=SECONDS]
 *      [-Dstart.asf=DIR] [-Dstart.messages=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static CommandServer commands;
    private static StoreServer reports;
    private static StoreServer collector;
    private Activity top;
    /** The activities open, the top last; the ones below are stopped, as on a device. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    /** Before the app starts: it sends its push token to the command server as it initialises. */
    @BeforeClass
    public static void servers() throws Exception {
        commands = new CommandServer(8092);
        reports = new StoreServer(8094);
        collector = new StoreServer(8095);
    }

    @Test
    public void start() throws Exception {
        if (System.getProperty("start.asf") != null) {
            AsfService.turnOn();
        }
        new HelpServer(new File("stubs/standin/help"), 8096);
        if (System.getProperty("start.updates") != null) {
            new UpdateServer(new File(System.getProperty("start.updates")), 18080);
        }
        Application app = RuntimeEnvironment.getApplication();
        // This machine's network counts as Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // An installed package has signatures; Robolectric gives the app's own none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[0];
        File[] apps = new File(System.getProperty("start.apps", "-")).listFiles();
        for (File apk : apps == null ? new File[0] : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = apk.getName().replaceFirst("\\.apk$", "");
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.sourceDir = apk.getPath();
            info.signatures = new Signature[0];
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        File[] messages = new File(System.getProperty("start.messages", "-")).listFiles();
        if (messages != null) {
            // The device has a phone and a message store.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            for (String authority : new String[] {"sms", "mms", "mms-sms"}) {
                Robolectric.setupContentProvider(Messages.class, authority);
            }
        }
        for (int i = 0; i < 600 && !Framework.getInstance(app).isInitialized(); i++) {
            idle(50);
        }
        System.out.println("framework initialised: " + Framework.getInstance(app).isInitialized());
        Attributes cloudscan = new AttributesManagerDelegate(app).getAttributes("com.zenrivio.cloudscan");
        AppCloudServer cloud = new AppCloudServer(cloudscan.getString("serverKey", null),
                new URL(cloudscan.getString("serverUrl", null)).getPort());
        if (System.getProperty("start.cloud") != null) {
            cloud.load(new File(System.getProperty("start.cloud")));
        }
        String action = System.getProperty("start.action", "");
        Intent intent = action.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(action);
        open(intent.setPackage(app.getPackageName()));
        print("start");
        File[] created = new File(System.getProperty("start.asf", "-")).listFiles();
        created = created == null ? new File[0] : created;
        Arrays.sort(created);
        for (File file : created) {
            // A file lands in a watched folder; the service tells the app, which answers.
            File copy = new File(Environment.getExternalStorageDirectory(), file.getName());
            copy.getParentFile().mkdirs();
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Future<SecurityEventResponse> answer = AsfService.fileCreated(copy.getPath());
            for (long end = System.currentTimeMillis() + 1000 * Long.getLong("start.wait", 600); answer != null
                    && !answer.isDone() && System.currentTimeMillis() < end;) {
                idle(50);
            }
            System.out.println("=== ASF service: " + copy + (answer == null ? " is under no watch"
                    : answer.isDone() ? (answer.get().isAllowed() ? " allowed" : " not allowed") : " unanswered"));
            idle(200);
            open(next());
            print("after ASF event for " + file.getName());
        }
        messages = messages == null ? new File[0] : messages;
        Arrays.sort(messages);
        for (File message : messages) {
            // A text message arrives, from the file's name; the store tells the app.
            Messages.sms.add(new Object[] {Messages.sms.size() + 1, 1, message.getName(), System.currentTimeMillis(), null,
                    new String(Files.readAllBytes(message.toPath()), StandardCharsets.ISO_8859_1)});
            app.getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
            // The app looks 2 s after the store changes; the host's clock moves only when told.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent started = null;
            for (int i = 0; i < 100 && started == null; i++) {
                idle(100);
                started = next();
            }
            open(started);
            print("after message from " + message.getName());
        }
        for (String text : System.getProperty("start.clicks", "").split(",")) {
            if (!text.trim().isEmpty()) {
                click(text.trim());
                print("after click '" + text.trim() + "'");
            }
        }
        for (String line : System.getProperty("start.commands", "").split(",")) {
            if (!line.trim().isEmpty()) {
                commands.queue(line.trim());
            }
        }
        String line;
        while ((line = commands.pushNext(app)) != null) {
            String token = line.split(" ")[0];
            System.out.println("=== pushed '" + line + "'");
            // The server's answer comes back as the command's token, its reports before it.
            String got = "";
            for (long end = System.currentTimeMillis() + 1000 * Long.getLong("start.wait", 600); System.currentTimeMillis() < end
                    && !got.startsWith(token + " ");) {
                idle(50);
                got = commands.take(0);
                got = got == null ? "" : got;
                if (!got.isEmpty()) {
                    System.out.println("  server received: " + got);
                }
            }
            print("after '" + line + "'");
        }
        // Time passes until the action-report alarm goes off.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && "com.zenrivio.cloudscan.mc20.alarm".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                System.out.println("=== the action-report alarm goes off");
                shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
            }
        }
        for (int i = 0; i < 40; i++) {
            idle(50);
        }
        while ((line = commands.take(0)) != null) {
            System.out.println("command server received: " + line);
        }
        for (String path : AsfService.deleted) {
            System.out.println("ASF file manager deleted: " + path);
        }
        for (String pkg : cloud.asked) {
            System.out.println("app cloud was asked about: " + pkg);
        }
        for (String body : reports.stored) {
            System.out.println("report server received: " + body);
        }
        for (String body : collector.stored) {
            System.out.println("collector received: " + body);
        }
    }

    /** Starts the activity that resolves the intent, then each activity it starts in turn. */
    private void open(Intent intent) {
        while (intent != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null && Intent.ACTION_DELETE.equals(intent.getAction())) {
                // The system's uninstaller: removes the app, tells the manifest's receivers, answers.
                Application app = RuntimeEnvironment.getApplication();
                shadowOf(app.getPackageManager()).deletePackage(intent.getData().getSchemeSpecificPart());
                Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, intent.getData());
                for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(removed, 0)) {
                    try {
                        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, removed);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                System.out.println("uninstalled " + intent.getData().getSchemeSpecificPart());
                shadowOf(top).receiveResult(intent, Activity.RESULT_OK, null);
                idle(200);
                return;
            }
            if (info == null) {
                System.out.println("no activity for " + intent);
                return;
            }
            try {
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                if (top != null && !top.isFinishing()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(type, intent).setup());
                top = stack.get(stack.size() - 1).get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle(200);
            intent = next();
        }
    }

    private Intent next() {
        Intent started = shadowOf(top).getNextStartedActivity();
        return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void click(String text) {
        if (text.equals("Back")) {
            // The device's back key: a finished activity uncovers the one below it.
            top.onBackPressed();
            idle(200);
            uncover();
            return;
        }
        View view = null;
        // The text may show only once the app's work is done (a scan's summary, say): wait for it.
        for (int i = 0; i < 300 && view == null && menuItem(text) == null; i++) {
            uncover();
            if (i > 0) {
                idle(100);
                open(next());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (view == null) {
                view = find(top.getWindow().getDecorView(), text);
            }
        }
        while (view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView)
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (view != null) {
            view.performClick();
        } else {
            MenuItem item = menuItem(text);
            if (item == null) {
                System.out.println("nothing to click shows '" + text + "'");
                return;
            }
            top.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        idle(200);
        open(next());
    }

    /** A finished activity uncovers the one below it. */
    private void uncover() {
        while (top.isFinishing() && stack.size() > 1) {
            stack.remove(stack.size() - 1);
            top = stack.get(stack.size() - 1).get();
            stack.get(stack.size() - 1).restart().resume();
            idle(200);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A file's row shows its whole path: its name picks it.
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || ((TextView) view).getText().toString().endsWith("/" + text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MenuItem menuItem(String text) {
        Menu menu = shadowOf(top).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (text.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private void print(String step) {
        System.out.println("=== " + step + ": " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        print(top.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        Menu menu = shadowOf(top).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("  menu item: " + menu.getItem(i).getTitle());
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
            text += " (checked)";
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Lets the main looper run, and starts the services the app asks for as the system would. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            try {
                Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("service for " + intent + " failed: " + e);
            }
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
