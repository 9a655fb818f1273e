package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.scan.core.ScanResult2;

/**
 * Handle for one submitted scan; getResult may change while the scan runs.
 */
public interface ScanTask {

    /**
     * Returns the current request.
     *
     * @return current ScanRequest.
     */
    ScanRequest getRequest();

    /**
     * Returns current scan result.
     *
     * @return current ScanResult2.
     */
    ScanResult2 getResult();
}
