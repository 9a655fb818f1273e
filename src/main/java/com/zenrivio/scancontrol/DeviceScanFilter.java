/*
 * Matches scan tasks whose request is a utility ScanRequest named "DeviceScanRemote", letting
 * DeviceScanController cancel earlier remote device scans through cancelScans.
 */
package com.zenrivio.scancontrol;

import com.zenrivio.utils.ScanRequest;
import com.zenrivio.vsm.sdk.ScanFilter;
import com.zenrivio.vsm.sdk.ScanTask;

class DeviceScanFilter implements ScanFilter {

    final DeviceScanController owner;

    /*
     * Constructor.
     */
    DeviceScanFilter(DeviceScanController controller) {
        this.owner = controller;
    }

    @Override
    public boolean matches(ScanTask task, boolean runningOnly) {
        if (task == null) {
            return false;
        }

        // A null or differently typed request, or any other scan name, fails; runningOnly does not
        // affect the result.
        if (!(task.getRequest() instanceof ScanRequest) || !"DeviceScanRemote".equals(((ScanRequest) task.getRequest()).scanName)) {
                return false;
        }

        return true;
    }
}
