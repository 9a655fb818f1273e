package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class SecurityReportTest extends VsmScreenBase {
    @Test
    public void reportEntryShowsScanStateThenTheThreatOfAScan() throws Exception {
        File folder = dir.newFolder("sd");
        file(folder, "bad.txt", "x" + EICAR);
        scanFolder(folder);
        startMain();
        openReport();
        assertTrue(shows("Never scanned"));

        click("Main menu");
        click("Scan now");
        await(OdsSummary.class);
        startMain();
        openReport();
        assertTrue(shows("1 threat found"));
    }

    /** The main screen's menu item, then a tap on the VSM entry of the report. */
    private void openReport() throws Exception {
        menu("Security report");
        assertTrue(shows("Protection status of"));
        click("Virus scan");
    }
}
