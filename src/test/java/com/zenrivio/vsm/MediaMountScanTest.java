package com.zenrivio.vsm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.io.File;

import org.junit.Test;

public class MediaMountScanTest extends VsmAppBase {
    @Test
    public void mediaMountStartsScanOfIt() throws Exception {
        File card = dir.newFolder("card");
        file(card, "eicar.com", EICAR);
        Scans scans = new Scans();
        ((DeviceScanMgr) VirusScanMgr.getInstance(app).getService("sdk:DeviceScanMgr")).registerObserver(scans);
        idle(120000); // mounts in the first two minutes after boot belong to the boot scan

        deliver(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + card.getPath())));

        waitFor(() -> scans.done.contains("OasScanInsertion"));
        assertEquals(1, scans.threats.size());
    }
}
