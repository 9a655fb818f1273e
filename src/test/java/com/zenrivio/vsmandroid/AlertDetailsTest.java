package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.OdsTypes;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AlertDetailsTest extends VsmScreenBase {
    @Test
    public void detailsRemoveUninstallsAppAndDeletesFileAndTrustMovesAppToTrustedList() throws Exception {
        String pup = "PUP-TEST-PATTERN";
        File mcs = new File(ConfigUtils.getMcsDirPath(app));
        mcs.mkdirs();
        file(mcs, "sdb.dat", "VERSION 2\nSIG EICAR-Test-File test 5 " + hex(EICAR) + "\nSIG Pup-Test test 3 " + hex(pup) + "\n");
        install("com.example.pup", file(dir.getRoot(), "pup.apk", pup));
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", EICAR);
        OnDemandOptions options = new OnDemandOptions(VsmConfig.getInstance(app), app);
        options.scanPathIndex = 4;
        options.scanPathReal = folder.getPath();
        options.packageScan = true;
        options.cloudScan = false;
        VsmConfig.getInstance(app).setOnDemandType(OdsTypes.CUSTOM, options);
        startMain();
        click("Scan now");
        await(OdsSummary.class);
        click("com.example.pup");
        assertTrue(top instanceof AlertDetails);
        click("Keep");
        click("Yes");
        await(OdsSummary.class);
        click("com.example.bad");
        click("Remove");
        ShadowActivity.IntentForResult uninstall = null;
        for (int i = 0; i < 100 && (uninstall == null || !Intent.ACTION_DELETE.equals(uninstall.intent.getAction())); i++) {
            idle(50);
            uninstall = shadowOf(top).getNextStartedActivityForResult();
        }
        assertEquals("package:com.example.bad", uninstall.intent.getDataString());
        shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
        shadowOf(top).getNextStartedActivity();
        shadowOf(top).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        await(OdsSummary.class);
        click("bad.txt");

        assertTrue(top instanceof AlertDetails);
        assertTrue(shows("This file is dangerous to your device: EICAR-Test-File (Virus) in " + bad.getPath()));
        click("Remove");
        for (int i = 0; i < 100 && bad.exists(); i++) {
            idle(50);
        }
        assertTrue(!bad.exists());
        await(OdsSummary.class);
        assertTrue(shows("No threats found"));
        click("Close");
        click("Trusted apps");
        assertTrue(shows("com.example.pup"));
    }
}
