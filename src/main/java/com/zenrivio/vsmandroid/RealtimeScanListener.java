/*
 * Adapts real-time scan events to SeparateDetectionLogger, labelling the start and done lines
 * "Real time scan". Scanned objects go to logScanObj, and the threats of each non-null result go
 * to logThreats. The session id and root name are not used.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.vsm.sdk.RealtimeScanObserver;

import java.util.List;

class RealtimeScanListener implements RealtimeScanObserver {
    
    final SeparateDetectionLogger logger;

    RealtimeScanListener(final SeparateDetectionLogger owner) {
        logger = owner;
    }
    
    @Override
    public void onObject(ScanObj scanObject, int weight) {
        logger.logScanObj(scanObject, weight);
    }

    @Override
    public void onThreat(ScanResult item) {
        if (item != null) {
            logger.logThreats(item.getThreats());
        }
    }

    @Override
    public void onDone(String sessionId, String rootName,
            List<ScanResult> items) {
        logger.logStop("Real time scan");
    }

    @Override
    public void onStart(String sessionId, String rootName) {
        logger.logStart("Real time scan");
    }

}
