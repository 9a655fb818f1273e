package com.zenrivio.vsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BlockedAppTest extends VsmAppBase {
    @Test
    public void riskyAppAtFrontIsBlockedAndItsButtonsWork() throws Exception {
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")));
        waitFor(() -> threatMgr().getThreat("application://com.example.bad") != null);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.bad", "com.example.bad.Main");
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Intent blocked = waitForActivity("com.zenrivio.vsm.endprotection.VSMAppBlocked");
        assertEquals("com.example.bad", blocked.getStringExtra("com.zenrivio.endprotection.AbsAppBlocked.pkg"));

        ActivityController<?> screen = Robolectric.buildActivity(
                com.zenrivio.vsm.endprotection.VSMAppBlocked.class, blocked).setup();
        screen.get().findViewById(com.zenrivio.res.ViewIds.btn_details).performClick();
        assertNotNull(waitForActivity("com.zenrivio.vsmandroid.AlertDetails"));
        screen.get().findViewById(com.zenrivio.res.ViewIds.btn_remove).performClick();
        waitFor(() -> {
            Intent uninstall = shadowOf(screen.get()).peekNextStartedActivity();
            return uninstall != null && Intent.ACTION_DELETE.equals(uninstall.getAction())
                    && "package:com.example.bad".equals(uninstall.getDataString());
        });
        screen.get().findViewById(com.zenrivio.res.ViewIds.btn_skip).performClick();
        assertTrue(screen.get().isFinishing());
    }
}
