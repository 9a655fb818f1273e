package com.zenrivio.vsm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.vsm.action.AsfEventService;

/**
 * Runs after a device scan while the file manager (ASF) is supported. A full scan has covered
 * every file the file manager was holding for a scan, so they are marked scanned.
 */
public class PostScanService extends Service {
    public static final class Keys {
        public final String extraFullScan = "com.zenrivio.vsm.service.PostScanService.fullScan";
    }

    private static final Keys keys = new Keys();

    public static Keys getKeys() {
        return keys;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AsfEventService asf = AsfEventService.getInstance();
        if (intent != null && intent.getBooleanExtra(keys.extraFullScan, false) && asf != null) {
            for (Object file : asf.getPendingFiles()) {
                asf.onFileScanned(file);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
