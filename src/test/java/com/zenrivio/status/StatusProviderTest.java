package com.zenrivio.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusProviderTest {
    @Test
    public void reportsScanCountsAndTimesWrittenByUpdateStatus() {
        Context context = RuntimeEnvironment.getApplication();
        UpdateStatus.addScannedPackageCount(context, 2);
        UpdateStatus.addScannedPackageCount(context, 3);
        UpdateStatus.setLastScanTime(context, 1234L);

        Uri root = StatusProvider.getContentUri(context);
        Cursor av = context.getContentResolver().query(Uri.withAppendedPath(root, "antivirus"), null, null, null, null);
        assertTrue(av.moveToFirst());
        assertEquals(5, av.getInt(av.getColumnIndex("CountOfScannedPackage")));
        av.close();
        Cursor st = context.getContentResolver().query(Uri.withAppendedPath(root, "status"), null, null, null, null);
        assertTrue(st.moveToFirst());
        assertEquals(1234L, st.getLong(st.getColumnIndex("TimeOfLastScan")));
        st.close();
    }
}
