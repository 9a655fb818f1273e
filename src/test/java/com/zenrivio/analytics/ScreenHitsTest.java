package com.zenrivio.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.zenrivio.framework.Framework;
import com.zenrivio.mdm.application.MDMLauncher;
import com.zenrivio.wsstorage.ConfigManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenHitsTest {
    @Test
    public void visitingTheMainScreenSendsItsScreenHit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200 && !Framework.getInstance(app).isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Activity launcher = Robolectric.buildActivity(MDMLauncher.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        // The plugin sends a screen's hit when the screen shows.
        Robolectric.buildActivity(com.zenrivio.main.MainActivity.class, main).setup();

        boolean sent = false;
        String key = ConfigManager.getInstance(app).getAnalyticsKey();
        for (Map<String, String> hit : GoogleAnalytics.getInstance(app).getTracker(key).hits)
            sent |= "main.MainActivity".equals(hit.get("&cd"));
        assertTrue(sent);
    }
}
