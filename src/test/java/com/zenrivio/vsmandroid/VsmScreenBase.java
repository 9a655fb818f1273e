package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrivio.framework.Framework;
import com.zenrivio.vsm.VsmAppBase;
import com.zenrivio.vsm.config.OdsTypes;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the virus scan screens as a user reaches them from the app's start (engine stand-in) and
 * clicks what the user clicks. The app keeps process-wide singletons: one screen test per class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VsmScreenBase {
    static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    protected Application app;
    protected Activity top;
    /** The activities open, the top last: the one below the top is paused, as on a device. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // An installed package has signatures; Robolectric gives the app's own none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[0];
        for (int i = 0; i < 200 && !Framework.getInstance(app).isInitialized(); i++) {
            idle(50);
        }
    }

    protected void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        while (top != null && top.isFinishing() && stack.size() > 1) {
            stack.remove(stack.size() - 1);
            top = stack.get(stack.size() - 1).get();
            if (!top.isFinishing()) {
                stack.get(stack.size() - 1).restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Opens what the intent resolves to, then each activity started in turn; the system's screens stay with the test. */
    protected Activity open(Intent intent) throws Exception {
        while (intent != null && app.getPackageManager().resolveActivity(intent, 0) != null) {
            String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            if (top != null && !top.isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            stack.add(controller);
            top = controller.get();
            idle(100);
            intent = next();
        }
        return top;
    }

    protected Intent next() {
        Intent started = shadowOf(top).getNextStartedActivity();
        return started != null ? started : shadowOf(app).getNextStartedActivity();
    }

    /** Clicks the view (in the open dialog first) that shows the text, then follows what it starts. */
    protected void click(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        view = view != null ? view : find(top.getWindow().getDecorView(), text, true);
        view = view != null ? view : find(top.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text + " in" + texts(top.getWindow().getDecorView()), view);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle(100);
        Intent started = next();
        if (started != null) {
            open(started);
        }
    }

    protected void back() throws Exception {
        top.onBackPressed();
        idle(100);
    }

    /** Picks the options menu item with the title. */
    protected void menu(String title) throws Exception {
        android.view.Menu menu = shadowOf(top).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                top.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                idle(100);
                Intent started = next();
                if (started != null) {
                    open(started);
                }
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The view showing the text (exactly, for a button whose label a longer line also holds). */
    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String texts(View view) {
        String s = view instanceof TextView && view.getVisibility() == View.VISIBLE ? " '" + ((TextView) view).getText() + "'" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    /** Whether the screen shows the text, once the work it waits for is done. */
    protected boolean shows(String text) throws Exception {
        for (int i = 0; i < 100 && find(top.getWindow().getDecorView(), text) == null; i++) {
            idle(50);
        }
        return find(top.getWindow().getDecorView(), text) != null;
    }

    /** Waits for the activity the app starts by itself (a summary, an alert). */
    protected Activity await(Class<?> type) throws Exception {
        for (int i = 0; i < 600; i++) {
            idle(50);
            Intent started = next();
            if (started != null) {
                open(started);
            }
            if (type.isInstance(top)) {
                return top;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + ", top is " + top + texts(top.getWindow().getDecorView()));
    }

    protected File file(File folder, String name, String text) throws Exception {
        return VsmAppBase.file(folder, name, text);
    }

    protected void install(String pkg, File apk) {
        VsmAppBase.install(app, pkg, apk);
    }

    /** The launcher: the app opens on its Virus scan page. */
    protected void startMain() throws Exception {
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    /** The next scans look at the folder only (a custom scan of it, without apps and messages). */
    protected void scanFolder(File folder) {
        OnDemandOptions options = new OnDemandOptions(VsmConfig.getInstance(app), app);
        options.scanPathIndex = 4;
        options.scanPathReal = folder.getPath();
        options.cloudScan = false;
        VsmConfig.getInstance(app).setOnDemandType(OdsTypes.CUSTOM, options);
    }

    protected static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
