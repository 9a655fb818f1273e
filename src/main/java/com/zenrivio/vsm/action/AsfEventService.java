package com.zenrivio.vsm.action;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.intel.asf.FilesystemException;
import com.intel.asf.FilesystemSecurityManager;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.config.VsmConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the watches of the device's ASF filesystem service and the files waiting for a scan.
 * Where the device lacks the ASF service, the SDK calls throw: the service then reports itself
 * unavailable (SETTINGS/AsfServiceRunning false), adds no watch and has no pending file.
 */
public class AsfEventService extends Service {
    private static final String TAG = "ASFEventService";
    private static AsfEventService instance = null;

    FilesystemSecurityManager fileWatcher = null;
    int maxWatchRetries = 3;
    String defaultScanPath = "/";
    private final List<String> pendingFiles = new ArrayList<String>();
    private final List<PackageVerifier> verifiers = new ArrayList<PackageVerifier>();

    /**
     * The running service, or null while it is not running.
     */
    public static AsfEventService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fileWatcher = FileManagerConnector.getInstance().getFileManager();
        VsmConfig.getInstance(this).putString("SETTINGS", "AsfServiceRunning",
                String.valueOf(fileWatcher != null));
        if (fileWatcher != null) {
            new OdsConfigThread(this, "OdsScanPathIndex", "").start();
        }
    }

    @Override
    public void onDestroy() {
        VsmConfig.getInstance(this).putString("SETTINGS", "AsfServiceRunning", "false");
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Object[] getPendingFiles() {
        synchronized (pendingFiles) {
            return pendingFiles.toArray();
        }
    }

    public void onFileScanned(Object file) {
        synchronized (pendingFiles) {
            pendingFiles.remove(file);
        }
    }

    void onFilesystemException(FilesystemException e) {
        LoggerHolder.verbose(TAG, "Filesystem exception: " + e);
    }

    public void addPackageVerifier(PackageVerifier verifier) {
        synchronized (verifiers) {
            if (!verifiers.contains(verifier)) {
                verifiers.add(verifier);
            }
        }
    }

    public void removePackageVerifier(PackageVerifier verifier) {
        synchronized (verifiers) {
            verifiers.remove(verifier);
        }
    }

    void watchPath(String path) {
        new AddWatchThread(this, path).start();
    }

    void watchDefaultPaths() {
        watchPath(defaultScanPath);
    }

    void watchPresetPaths() {
        watchPath(Environment.getExternalStorageDirectory().getPath());
    }

    void clearWatches() {
        if (fileWatcher != null) {
            fileWatcher.clearWatches();
        }
    }

    void resetWatcher() {
        clearWatches();
        synchronized (pendingFiles) {
            pendingFiles.clear();
        }
    }
}
