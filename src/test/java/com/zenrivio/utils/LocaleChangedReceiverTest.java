package com.zenrivio.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrivio.vsm.VsmAppBase;

import java.util.Locale;

import org.junit.Test;

/** VSMComponent, registered by the app's start, keeps the cloud-scan locale in step with the device. */
public class LocaleChangedReceiverTest extends VsmAppBase {
    @Test
    public void localeBroadcastReachesVsmComponent() {
        SharedPreferences cloud = app.getSharedPreferences("CloudConfig", Context.MODE_PRIVATE);
        assertEquals(Locale.getDefault().toString(), cloud.getString("locale", null));
        Locale.setDefault(Locale.FRANCE);

        // Delivered through the receiver that the manifest declares.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));

        waitFor(() -> "fr_FR".equals(cloud.getString("locale", null)));
    }
}
