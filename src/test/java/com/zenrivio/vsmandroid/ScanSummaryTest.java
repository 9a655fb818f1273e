package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
public class ScanSummaryTest extends VsmScreenBase {
    @Test
    public void scanNowListsFileThreatAndRemoveDeletesIt() throws Exception {
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", "x" + EICAR);
        file(folder, "good.txt", "clean");
        scanFolder(folder);
        startMain();
        click("Scan now");

        await(OdsSummary.class);
        assertTrue(shows("1 threat detected"));
        assertTrue(shows("bad.txt"));
        click("Select all");
        click("Remove");
        for (int i = 0; i < 100 && bad.exists(); i++) {
            idle(50);
        }
        assertTrue(!bad.exists());
        assertTrue(new File(folder, "good.txt").exists());
    }

}
