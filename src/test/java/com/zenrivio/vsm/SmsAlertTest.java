package com.zenrivio.vsm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zenrivio.vsm.config.VsmConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmsAlertTest extends VsmAppBase {
    /** The device's SMS store; MMS is empty. */
    public static class Messages extends ContentProvider {
        static final List<Object[]> sms = Collections.synchronizedList(new ArrayList<Object[]>());
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            boolean isSms = "sms".equals(uri.getAuthority());
            if (p != null && p[0].startsWith("max(")) {
                MatrixCursor c = new MatrixCursor(p);
                c.addRow(new Object[] {isSms ? sms.size() : 0});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "thread_id", "address", "date", "subject", "body"});
            long after = a != null ? Long.parseLong(a[0]) : 0;
            for (Object[] row : isSms ? sms : new ArrayList<Object[]>()) {
                if ((Integer) row[0] > after) c.addRow(row);
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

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
