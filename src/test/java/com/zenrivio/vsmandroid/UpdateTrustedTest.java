package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.config.OdsTypes;
import com.zenrivio.vsm.config.VsmConfig;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.UpdateServer;
public class UpdateTrustedTest extends VsmScreenBase {
    @Test
    public void updateNowRaisesDefinitionsAndKeptAppGoesToTrustedListUntilDeleted() throws Exception {
        String pup = "PUP-TEST-PATTERN";
        File served = dir.newFolder("served");
        file(served, "v12.dru", "VERSION 12\nSIG Pup-Test test 3 " + hex(pup) + "\n");
        UpdateServer server = new UpdateServer(served, new URL(VsmConfig.getInstance(app).getUpdateUrl()).getPort());
        install("com.example.pup", file(dir.getRoot(), "pup.apk", pup));
        VsmConfig.getInstance(app).setOnDemandType(OdsTypes.PACKAGE_ONLY, null);
        startMain();
        click("Trusted apps");
        assertTrue(shows("No trusted apps"));
        back();
        assertTrue(shows("Definitions: "));
        assertTrue(!shows(".12"));
        click("Update now");
        try {
            await(com.zenrivio.main.MainActivity.class);
            assertTrue(shows("Definitions: 1.0.12"));
        } finally {
            server.stop();
        }

        click("Scan now");
        await(OdsSummary.class);
        click("Select all");
        click("Keep");
        assertTrue(shows("No threats found"));
        click("Close");
        assertTrue(shows("Apps you chose to keep (1)"));
        click("Trusted apps");
        assertTrue(shows("com.example.pup"));
        top.findViewById(ViewIds.trusted_app_list_delete_icon).performClick();
        click("Yes");
        ShadowActivity.IntentForResult uninstall = null;
        for (int i = 0; i < 100 && (uninstall == null || !Intent.ACTION_DELETE.equals(uninstall.intent.getAction())); i++) {
            idle(50);
            uninstall = shadowOf(top).getNextStartedActivityForResult();
        }
        assertEquals("package:com.example.pup", uninstall.intent.getDataString());
        shadowOf(app.getPackageManager()).deletePackage("com.example.pup");
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, uninstall.intent.getData());
        for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(removed, 0)) {
            ((BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance()).onReceive(app, removed);
        }
        shadowOf(top).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertTrue(texts(top.getWindow().getDecorView()), shows("No trusted apps"));
    }

}
