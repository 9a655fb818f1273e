/*
 * Click handler that stops the device scans, acting only when a scan button exists and the clicked
 * view is that button.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

import com.zenrivio.utils.ScanRequests;

class ScanButtonClickListener implements View.OnClickListener {
    final VsmScan owner;

    ScanButtonClickListener(VsmScan parent) {
        owner = parent;
    }

    @Override
    public void onClick(View view) {
        if (owner.scanButton != null) {
            if (view == owner.scanButton) {
                ScanRequests.stopDeviceScans(owner.context);
            }
        }
    }
}
