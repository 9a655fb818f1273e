package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class AlertDetailsTest extends VsmScreenBase {
    @Test
    public void threatPickedFromSummaryShowsDetailsAndRemoveDeletesIt() throws Exception {
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", EICAR);
        scanFolder(folder);
        startMain();
        click("Scan now");
        await(OdsSummary.class);
        click("bad.txt");

        assertTrue(top instanceof AlertDetails);
        assertTrue(shows("This file is dangerous"));
        click("Remove");
        for (int i = 0; i < 100 && bad.exists(); i++) {
            idle(50);
        }
        assertTrue(!bad.exists());
    }
}
