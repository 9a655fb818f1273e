package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.intel.asf.SecurityEventResponse;
import com.zenrivio.vsm.action.AsfAlertDetailsActivity;
import com.zenrivio.vsm.action.AsfEventService;
import com.zenrivio.vsm.config.OdsTypes;
import com.zenrivio.vsm.config.VsmConfig;

import java.io.File;
import java.util.concurrent.Future;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AsfService;

/** On a device with the ASF service, files created under the app's watches are checked as they land. */
public class AsfFileEventTest extends VsmScreenBase {
    @Test
    public void infectedFileIsRefusedShownAndRemovedThroughTheFileManager() throws Exception {
        // Recreated after the process died, the alert has no threat to show, and closes.
        assertTrue(Robolectric.buildActivity(AsfAlertDetailsActivity.class).setup().get().isFinishing());
        AsfService.turnOn();
        // The system starts the event service that the app asked for as it started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (AsfEventService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(AsfEventService.class, intent).create();
            }
        }
        startMain();
        File folder = dir.newFolder("sd");
        assertTrue(handIn(file(folder, "clean.txt", "hello")).isAllowed());
        assertNull(next());
        File bad = file(folder, "bad.txt", EICAR);
        assertFalse(handIn(bad).isAllowed());
        await(AsfAlertDetailsActivity.class);
        assertTrue(shows(bad.getPath()));
        assertTrue(AsfService.packageInstalled(new PackageInfo(), bad.getPath()).get().isAllowed());

        back();
        click("1 threat found");
        click("Select all");
        click("Remove");
        for (int i = 0; i < 100 && bad.exists(); i++) {
            idle(50);
        }
        assertFalse(bad.exists());
        assertEquals(bad.getPath(), AsfService.deleted.get(0));

        // The watches follow the scan settings: none for a packages-only scan, the folder of a custom one.
        VsmConfig.getInstance(app).setOnDemandType(OdsTypes.PACKAGE_ONLY, null);
        File other = file(dir.newFolder("other"), "x.txt", "hello");
        for (int i = 0; i < 100 && AsfService.fileCreated(other.getPath()) != null; i++) {
            idle(50);
        }
        assertNull(AsfService.fileCreated(other.getPath()));
        scanFolder(folder);
        assertTrue(handIn(file(folder, "y.txt", "hello")).isAllowed());
        assertNull(AsfService.fileCreated(other.getPath()));

        // Once the app's service is destroyed, the device's service hands it no more events.
        AsfEventService.getInstance().onDestroy();
        assertNull(AsfService.fileCreated(file(folder, "z.txt", "hello").getPath()));
        assertNull(AsfService.packageInstalled(new PackageInfo(), bad.getPath()));
    }

    /** The service tells the app of the file once a watch covers it (they are added on their own threads). */
    private SecurityEventResponse handIn(File file) throws Exception {
        Future<SecurityEventResponse> answer = AsfService.fileCreated(file.getPath());
        for (int i = 0; i < 100 && answer == null; i++) {
            idle(50);
            answer = AsfService.fileCreated(file.getPath());
        }
        for (int i = 0; i < 200 && !answer.isDone(); i++) {
            idle(50);
        }
        return answer.get();
    }
}
