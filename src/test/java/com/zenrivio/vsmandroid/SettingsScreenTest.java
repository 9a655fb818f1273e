package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.preference.Preference;
import android.widget.ListView;

import com.zenrivio.res.ViewIds;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class SettingsScreenTest extends VsmScreenBase {
    @Test
    public void quickScanChosenInSettingsMakesNextScanLookAtAppsOnly() throws Exception {
        File folder = dir.newFolder("sd");
        file(folder, "bad.txt", EICAR);
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        startMain();
        menu("Settings");
        click("Manual scan settings");
        String summaries = "";
        ListView list = (ListView) top.findViewById(ViewIds.subPane).findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            summaries += " " + ((Preference) list.getItemAtPosition(i)).getSummary();
        }
        assertTrue(summaries, summaries.contains("Scan: Whole device"));
        back();
        scanFolder(folder);
        menu("Settings");
        click("Scheduled scan");
        click("Frequency");
        click("Weekly");
        assertEquals(AlarmManager.INTERVAL_DAY * 7, scheduledScanInterval());
        back();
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

    /** The repeat interval of the alarm armed for the scheduled scan, 0 if none is armed. */
    private long scheduledScanInterval() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getExtras().toString().contains("ACTION_SCHEDULE_SCAN")) {
                return alarm.getIntervalMs();
            }
        }
        return 0;
    }
}
