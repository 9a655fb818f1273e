package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class SettingsScreenTest extends VsmScreenBase {
    @Test
    public void quickScanChosenInSettingsMakesNextScanLookAtAppsOnly() throws Exception {
        File folder = dir.newFolder("sd");
        file(folder, "bad.txt", EICAR);
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        scanFolder(folder);
        startMain();
        menu("Settings");
        click("Manual scan settings");
        click("Quick scan");
        back();
        back();
        startMain();
        click("Scan now");
        await(OdsSummary.class);
        assertTrue(shows("com.example.bad"));
        assertTrue(!shows("bad.txt"));
    }
}
