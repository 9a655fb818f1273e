/*
 * Holds one real-time scan request: its scan type, its content enumerator, and the DeviceScan
 * running it, which is null while the request is only queued.
 */
package com.zenrivio.vsm.sdk.manager;

import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.DeviceScan;

class OasScanRequest {
    String mScanType;
    ContentEnumerator mRequest = null;
    DeviceScan mScan = null;
    
    public OasScanRequest (String scanType, ContentEnumerator request, DeviceScan scan) {
        mScanType = scanType;
        mRequest = request;
        mScan = scan;
    }
}
