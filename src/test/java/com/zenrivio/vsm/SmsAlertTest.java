package com.zenrivio.vsm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenrivio.vsm.config.VsmConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Messages;

public class SmsAlertTest extends VsmAppBase {
    @Test
    public void newMatchingSmsIsCaught() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        for (String authority : new String[] {"sms", "mms", "mms-sms"}) {
            Robolectric.setupContentProvider(Messages.class, authority);
        }
        Messages.sms.clear();
        Messages.sms.add(new Object[] {1, 1, "5550001", 1000L, null, "hello"});
        // the user turns message scanning off and on, so it starts on this device with telephony
        VsmConfig.getInstance(app).putString("SETTINGS", "OasMessageScan", "false");
        VsmConfig.getInstance(app).putString("SETTINGS", "OasMessageScan", "true");
        idle(200);

        Messages.sms.add(new Object[] {2, 1, "5550002", 2000L, null, "see " + EICAR});
        app.getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);

        assertNotNull(waitForActivity("com.zenrivio.vsmandroid.AlertDetails"));
        waitFor(() -> threatMgr().getThreat("sms://2:2000:0") != null);
    }
}
