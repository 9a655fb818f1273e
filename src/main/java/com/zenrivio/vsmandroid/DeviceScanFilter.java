/*
 * Picks out scan tasks whose request is a ScanRequest named DeviceScanSchedule, so
 * ScheduleReceiver can cancel earlier scheduled scans before it queues a new one.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.utils.ScanRequest;
import com.zenrivio.vsm.sdk.ScanFilter;
import com.zenrivio.vsm.sdk.ScanTask;

class DeviceScanFilter implements ScanFilter {
    final ScheduleReceiver owner;

    DeviceScanFilter(ScheduleReceiver owner) {
        this.owner = owner;
    }

    @Override
    public boolean matches(ScanTask task, boolean withFiles) {
        // A null task or a request of another type never matches, and this check keeps the cast
        // below from throwing.
        if (task == null || !(task.getRequest() instanceof ScanRequest)) {
            return false;
        }
        return "DeviceScanSchedule".equals(((ScanRequest) task.getRequest()).scanName);
    }
}
