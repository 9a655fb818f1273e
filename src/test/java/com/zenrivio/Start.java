package com.zenrivio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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

import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import standin.HelpServer;
import standin.UpdateServer;

/**
 * Starts the app as its host would: Robolectric creates the Application from the manifest, the
 * launcher (or the activity for -Dstart.action) is started once the framework has initialised,
 * then each text in -Dstart.clicks is clicked in turn. The screen is printed after each step.
 * The help pages' stand-in server runs where the app's HelpUrl points, and the definition update
 * stand-in where its UpdateURL points, serving the folder that -Dstart.updates names.
 * Run: mvn -q test -Dtest=Start [-Dstart.action=ACTION] [-Dstart.clicks="Text1,Text2"] [-Dstart.updates=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private Activity top;

    @Test
    public void start() throws IOException {
        new HelpServer(new File("stubs/standin/help"), 8096);
        if (System.getProperty("start.updates") != null) {
            new UpdateServer(new File(System.getProperty("start.updates")), 18080);
        }
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 600 && !Framework.getInstance(app).isInitialized(); i++) {
            idle(50);
        }
        System.out.println("framework initialised: " + Framework.getInstance(app).isInitialized());
        String action = System.getProperty("start.action", "");
        Intent intent = action.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(action);
        open(intent.setPackage(app.getPackageName()));
        print("start");
        for (String text : System.getProperty("start.clicks", "").split(",")) {
            if (!text.trim().isEmpty()) {
                click(text.trim());
                print("after click '" + text.trim() + "'");
            }
        }
    }

    /** Starts the activity that resolves the intent, then each activity it starts in turn. */
    private void open(Intent intent) {
        while (intent != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity for " + intent);
                return;
            }
            try {
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                top = Robolectric.buildActivity(type, intent).setup().get();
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = find(top.getWindow().getDecorView(), text);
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
        Intent started = next();
        if (started != null) {
            open(started);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
