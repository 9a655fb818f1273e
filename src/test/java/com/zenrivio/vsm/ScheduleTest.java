package com.zenrivio.vsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.zenrivio.utils.NamedEntry;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.UpdateServer;

public class ScheduleTest extends VsmAppBase {
    @Test
    public void scheduledScanAndUpdateFireAndRun() throws Exception {
        Scans scans = new Scans();
        ((DeviceScanMgr) VirusScanMgr.getInstance(app).getService("sdk:DeviceScanMgr")).registerObserver(scans);
        List<String> updates = Collections.synchronizedList(new ArrayList<String>());
        McsUpdateMgr updateMgr = (McsUpdateMgr) VirusScanMgr.getInstance(app).getService("sdk:McsUpdateMgr");
        updateMgr.addObserver(new UpdateMgrObserver() {
            public void onProgress(UpdateTask task) { }
            public void onStart(UpdateTask task) { }
            public void onFinish(UpdateTask task) { updates.add(((NamedEntry) task.getRequest()).name2); }
        });
        File served = dir.newFolder("served");
        Files.write(new File(served, "v9.dru").toPath(), "VERSION 9\nSIG EICAR-Test-File test 5 58354f2150254041505b345c505a58353428505e2937434329377d2445494341522d5354414e444152442d414e544956495255532d544553542d46494c452124482b482a\n".getBytes(StandardCharsets.UTF_8));
        UpdateServer server = new UpdateServer(served, new URL(VsmConfig.getInstance(app).getUpdateUrl()).getPort());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        waitFor(() -> alarms.getScheduledAlarms().size() >= 2);
        Map<String, Intent> schedules = new HashMap<String, Intent>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("com.zenrivio.utils.Schedule.alarm.schedule_ontime_".equals(intent.getAction())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                String key = intent.getStringExtra("com.zenrivio.utils.Schedule.alarm.schedule_task_key_");
                schedules.put(key.substring(key.lastIndexOf('_') + 1), intent);
            }
        }
        VsmConfig.getInstance(app).putString("SETTINGS", "OdsType", "2"); // custom: the user's scan folder
        VsmConfig.getInstance(app).putString("SETTINGS", "OdsScanPathIndex", "4");
        VsmConfig.getInstance(app).putString("SETTINGS", "OdsScanPathReal", dir.newFolder("picked").getPath());
        // the update goes off first; the scan, set an hour later, afterwards
        app.sendBroadcast(schedules.get("UPDATE"));
        waitFor(() -> updates.contains("UpdateSchedule"));
        Thread.sleep(1500); // the schedule compares wall-clock run times
        app.sendBroadcast(schedules.get("SCAN"));

        waitFor(() -> scans.done.contains("DeviceScanSchedule") && updates.contains("UpdateSchedule"));
        server.stop();
        assertTrue(updateMgr.getVersion(), updateMgr.getVersion().endsWith(".9"));
    }
}
