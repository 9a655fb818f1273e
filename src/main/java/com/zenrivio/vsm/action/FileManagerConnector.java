package com.zenrivio.vsm.action;

import com.intel.asf.FilesystemSecurityManager;
import com.intel.asf.SecurityManager;
import com.zenrivio.debug.LoggerHolder;

/**
 * Connects to the file manager of the device's ASF service. Where the device lacks the service,
 * the SDK calls throw and getFileManager returns null; the next call tries again.
 */
class FileManagerConnector {
    private static FileManagerConnector instance = null;
    private FilesystemSecurityManager fileManager = null;

    static synchronized FileManagerConnector getInstance() {
        if (instance == null) {
            instance = new FileManagerConnector();
        }
        return instance;
    }

    synchronized FilesystemSecurityManager getFileManager() {
        if (fileManager == null) {
            try {
                fileManager = (FilesystemSecurityManager) SecurityManager.getInstance()
                        .getInterface(SecurityManager.FILESYSTEM_INTERFACE, null);
            } catch (RuntimeException e) {
                LoggerHolder.verbose("FileManagerConnector", "ASF service unavailable: " + e);
            }
        }
        return fileManager;
    }
}
