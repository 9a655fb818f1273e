package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class LogScreenTest extends VsmScreenBase {
    @Test
    public void activityLogListsScanRecordsAndClearEmptiesIt() throws Exception {
        File folder = dir.newFolder("sd");
        file(folder, "bad.txt", EICAR);
        scanFolder(folder);
        startMain();
        click("Scan now");
        await(OdsSummary.class);
        back();

        menu("Activity log");
        assertTrue(shows("bad.txt"));
        assertTrue(!shows("The log is empty"));
        menu("Clear log");
        assertTrue(shows("The log is empty"));
        assertTrue(!shows("bad.txt"));
    }
}
