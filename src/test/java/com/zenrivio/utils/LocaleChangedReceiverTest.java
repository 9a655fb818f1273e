package com.zenrivio.utils;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocaleChangedReceiverTest {
    @Test
    public void localeBroadcastReachesTheObservers() throws Exception {
        final CountDownLatch changed = new CountDownLatch(1);
        ChangeNotifier.getInstance().addObserver(new ChangeObserver() {
            @Override
            public void onLocaleChanged() {
                changed.countDown();
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // Delivered through the receiver that the manifest declares.
        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(changed.await(5, TimeUnit.SECONDS));
    }
}
