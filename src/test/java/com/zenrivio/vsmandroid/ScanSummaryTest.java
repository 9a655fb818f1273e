package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenrivio.res.ViewIds;

import java.io.File;

import org.junit.Test;
public class ScanSummaryTest extends VsmScreenBase {
    @Test
    public void scanNowShowsWhatItScansListsFileThreatAndRemoveDeletesIt() throws Exception {
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", "x" + EICAR);
        file(folder, "good.txt", "clean");
        scanFolder(folder);
        startMain();
        for (int i = 0; i < 5000; i++) {
            file(folder, "f" + i + ".txt", "clean");
        }
        click("Scan now");
        String line = "";
        for (int i = 0; i < 100 && top instanceof ScanProgress && !line.contains(folder.getPath()); i++) {
            TextView scanning = (TextView) top.findViewById(ViewIds.id_scan_file_scanning);
            line = scanning.getText().toString();
            idle(10);
        }
        assertTrue(line, line.startsWith(folder.getPath()));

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
