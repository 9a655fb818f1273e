package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.Test;

public class InfectionAlertTest extends VsmScreenBase {
    @Test
    public void dashboardScanAlertListsThreatsAndRemoveDeletesThem() throws Exception {
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", EICAR);
        scanFolder(folder);
        startMain();
        click("Scan now");
        await(OdsSummary.class);
        back();

        Intent notified = new Intent("mcafee.intent.action.InfectionAlert").setPackage(app.getPackageName());
        assertEquals(InfectionAlert.class.getName(), app.getPackageManager().resolveActivity(notified, 0).activityInfo.name);
        click("1 threat found");
        assertTrue(top instanceof InfectionAlert);
        assertTrue(shows("bad.txt"));
        click("Select all");
        click("Remove");
        for (int i = 0; i < 100 && bad.exists(); i++) {
            idle(50);
        }
        assertTrue(!bad.exists());
    }
}
