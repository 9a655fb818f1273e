package com.zenrivio.vsm.action;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.intel.asf.ApplicationSecurityEvent;
import com.intel.asf.ApplicationSecurityEvent$Type;
import com.intel.asf.ApplicationSecurityManager;
import com.intel.asf.FilesystemException;
import com.intel.asf.FilesystemSecurityEvent;
import com.intel.asf.FilesystemSecurityEvent$Type;
import com.intel.asf.FilesystemSecurityManager;
import com.intel.asf.OnSecurityEventListener;
import com.intel.asf.SecurityEvent;
import com.intel.asf.SecurityEventResponse;
import com.intel.asf.SecurityManager;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the watches of the device's ASF filesystem service and the files waiting for a scan, and
 * hands the service's file and install events to the registered package verifiers. Where the
 * device lacks the ASF service, the SDK calls throw: the service then reports itself unavailable
 * (SETTINGS/AsfServiceRunning false), adds no watch and has no pending file.
 */
public class AsfEventService extends Service implements OnSecurityEventListener, ConfigChangeListener {
    private static final String TAG = "ASFEventService";
    private static AsfEventService instance = null;

    FilesystemSecurityManager fileWatcher = null;
    private ApplicationSecurityManager appManager = null;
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
        try {
            appManager = (ApplicationSecurityManager) SecurityManager.getInstance()
                    .getInterface(SecurityManager.APPLICATION_INTERFACE, null);
            appManager.setOnSecurityEventListener(this);
        } catch (RuntimeException e) {
            LoggerHolder.verbose(TAG, "Application manager unavailable: " + e);
            appManager = null;
        }
        setRunning(fileWatcher != null, appManager != null);
        VsmConfig.getInstance(this).addListener(this);
        if (fileWatcher != null) {
            fileWatcher.setOnSecurityEventListener(this);
            new OdsConfigThread(this, "OdsScanPathIndex", "").start();
        }
    }

    @Override
    public void onDestroy() {
        VsmConfig.getInstance(this).removeListener(this);
        // The device's service no longer hands this one its events, and its watches go.
        if (fileWatcher != null) {
            fileWatcher.setOnSecurityEventListener(null);
            clearWatches();
        }
        if (appManager != null) {
            appManager.setOnSecurityEventListener(null);
        }
        setRunning(false, false);
        instance = null;
        super.onDestroy();
    }

    /** Records what the ASF code reads (ConfigUtils, AsfOasPackageScanner) of the device's service. */
    private void setRunning(boolean files, boolean apps) {
        VsmConfig config = VsmConfig.getInstance(this);
        config.putString("SETTINGS", "AsfServiceRunning", String.valueOf(files));
        config.putString("SETTINGS", "AsfileManagerSuported", String.valueOf(files));
        config.putString("SETTINGS", "AsfileManagerRunning", String.valueOf(files));
        config.putString("SETTINGS", "AsfApplicationManagerRunning", String.valueOf(apps));
    }

    /** The on-demand scan settings (OdsType, OdsScanPathIndex, OdsScanPathReal) set the watches. */
    @Override
    public void onSettingChanged(String key, String value) {
        if (fileWatcher != null) {
            new OdsConfigThread(this, key, value).start();
        }
    }

    /**
     * A file created under a watch is queued for the next scan and checked by each verifier; an
     * installed package is checked by each verifier. A file with a threat is not allowed.
     */
    @Override
    public SecurityEventResponse onSecurityEvent(SecurityEvent event) {
        boolean allowed = true;
        if (event instanceof FilesystemSecurityEvent
                && ((FilesystemSecurityEvent) event).getType() == FilesystemSecurityEvent$Type.FILE_CREATED) {
            allowed = verifyFile(((FilesystemSecurityEvent) event).getDirectoryEntry().getPath());
        } else if (event instanceof ApplicationSecurityEvent
                && ((ApplicationSecurityEvent) event).getType() == ApplicationSecurityEvent$Type.INSTALL) {
            ApplicationSecurityEvent install = (ApplicationSecurityEvent) event;
            for (PackageVerifier verifier : getVerifiers()) {
                allowed &= verifier.verifyPackage(this, install.getPackageInfo(), install.getPath());
            }
        }
        return new SecurityEventResponse(allowed);
    }

    /**
     * One file at a time: a verifier keeps only the listener of its latest file. A verifier that
     * does not answer at once (returns false) answers through the listener once its scan is done.
     */
    private synchronized boolean verifyFile(String path) {
        synchronized (pendingFiles) {
            if (!pendingFiles.contains(path)) {
                pendingFiles.add(path);
            }
        }
        boolean allowed = true;
        for (PackageVerifier verifier : getVerifiers()) {
            final List<ScanResult> found = new ArrayList<ScanResult>();
            final CountDownLatch done = new CountDownLatch(1);
            boolean verified = verifier.verifyPackageAsFile(this, path, new ScanResultListener() {
                @Override
                public void onScanFinish(List<ScanResult> results) {
                    found.addAll(results);
                    done.countDown();
                }
            });
            if (!verified) {
                try {
                    done.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                allowed &= found.isEmpty();
            }
        }
        return allowed;
    }

    private PackageVerifier[] getVerifiers() {
        synchronized (verifiers) {
            return verifiers.toArray(new PackageVerifier[0]);
        }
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
