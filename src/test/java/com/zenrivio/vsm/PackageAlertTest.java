package com.zenrivio.vsm;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

public class PackageAlertTest extends VsmAppBase {
    @Test
    public void installedPackageMatchingDefinitionRaisesThreatAlert() throws Exception {
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")));

        Intent alert = waitForActivity("com.zenrivio.vsmandroid.AlertDetails");
        assertNotNull(alert);
    }
}
