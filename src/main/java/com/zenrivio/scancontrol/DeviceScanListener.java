/*
 * Turns device scan lifecycle callbacks into codes posted to SecurityScanControl.postError. The
 * scan manager calls onStart, onDone and onStop on a registered observer. Each of these reads the
 * task's request, takes the scan name from a com.zenrivio.utils.ScanRequest, and picks a code from
 * a fixed table for that callback; onDone also splits by result code. register must run before any
 * callback arrives, and unregister detaches the observer; both look up the "sdk:DeviceScanMgr"
 * service through the controller's context. onObject and onThreat do nothing.
 */
package com.zenrivio.scancontrol;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanRequest;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.List;

public class DeviceScanListener implements DeviceScanObserver {

    /**
     * Supplies the context for the service lookup and receives every posted code; set once by the
     * constructor.
     */
    final SecurityScanControl scanControl;

    public DeviceScanListener(SecurityScanControl scanControl) {
        this.scanControl = scanControl;
    }

    @Override
    public void onDone(ScanTask scanner, int resultCode, List<ScanResult> threats) {

        // A task without a request posts nothing. A request that is not a named ScanRequest keeps
        // the name "unknown", which matches no branch, so it also posts nothing.
        ScanRequest request = scanner.getRequest();

        if (request != null) {
            String scanName = "unknown";
            if (request instanceof com.zenrivio.utils.ScanRequest) {
                scanName = ((com.zenrivio.utils.ScanRequest) request).scanName;
            }

            // Result codes 6 and 4 map to different event codes per scan trigger
            int error = 0;
            // Any other result code, or a scan name outside the six listed, leaves error at 0.
            if (resultCode == 6) {
                if ("DeviceScanManual".equals(scanName))
                    error = 33619972;
                else if ("DeviceScanRemote".equals(scanName))
                    error = 33816580;
                else if ("DeviceScanSchedule".equals(scanName))
                    error = 33685508;
                else if ("DeviceScanInitial".equals(scanName))
                    error = 34078724;
                else if ("OasScanInsertion".equals(scanName))
                    error = 35651588;
                else if ("OasScanBoot".equals(scanName))
                    error = 34603012;
            }
            else if (resultCode == 4) {
                if ("DeviceScanManual".equals(scanName))
                    error = 33619970;
                else if ("DeviceScanRemote".equals(scanName))
                    error = 33816578;
                else if ("DeviceScanSchedule".equals(scanName))
                    error = 33685506;
                else if ("DeviceScanInitial".equals(scanName))
                    error = 34078722;
                else if ("OasScanInsertion".equals(scanName))
                    error = 35651586;
                else if ("OasScanBoot".equals(scanName))
                    error = 34603010;
            }

            // Zero marks "no match", so postError runs only for a recognized name and a handled
            // result code.
            if (error != 0) {
                scanControl.postError(error, null);
            }
        }
    }

    @Override
    public void onObject(ScanTask scanner, ScanObj o, int progress) {
    }

    @Override
    public void onStart(ScanTask scanTask) {

        ScanRequest request = scanTask.getRequest();

        // Unlike onDone there is no result code here, so the scan name alone selects the code; a
        // missing request or an unnamed one still posts nothing.
        if(request != null) {
            String scanName = "unknown";
            if (request instanceof com.zenrivio.utils.ScanRequest) {
                scanName = ((com.zenrivio.utils.ScanRequest) request).scanName;
                // The trigger is logged only when a name was found, so a plain ScanRequest starts
                // without a log line.
                LoggerHolder.verbose("SecurityScanControl", "trigger:" + scanName);
            }

            int error = 0;
            if ("DeviceScanManual".equals(scanName))
                error = 33619969;
            else if ("DeviceScanRemote".equals(scanName))
                error = 33816577;
            else if ("DeviceScanSchedule".equals(scanName))
                error = 33685505;
            else if ("DeviceScanInitial".equals(scanName))
                error = 34078721;
            else if ("OasScanInsertion".equals(scanName))
                error = 35651585;
            else if ("OasScanBoot".equals(scanName))
                error = 34603009;

            if (error != 0) {
                scanControl.postError(error, null);
            }
        }
    }

    @Override
    public void onStop(ScanTask scanTask) {

        // Stop uses its own table, separate from start and done, keyed by scan name alone.
        ScanRequest request = scanTask.getRequest();

        if (request != null) {
            String scanName = "unknown";
            if (request instanceof com.zenrivio.utils.ScanRequest) {
                scanName = ((com.zenrivio.utils.ScanRequest) request).scanName;
            }

            int error = 0;
            if ("DeviceScanManual".equals(scanName))
                error = 33619976;
            else if ("DeviceScanRemote".equals(scanName))
                error = 33816584;
            else if ("DeviceScanSchedule".equals(scanName))
                error = 33685512;
            else if ("DeviceScanInitial".equals(scanName))
                error = 34078728;
            else if ("OasScanInsertion".equals(scanName))
                error = 35651592;
            else if ("OasScanBoot".equals(scanName))
                error = 34603016;

            if (error != 0) {
                scanControl.postError(error, null);
            }
        }
    }

    @Override
    public void onThreat(ScanTask scanner, ScanResult thrt) {
    }

    /**
     * Registers this observer with the device scan manager.
     */
    public void register() {
        // The service is looked up on each call rather than kept, and a null lookup turns the call
        // into a no-op.
        DeviceScanMgr scanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(scanControl.context)
                .getService("sdk:DeviceScanMgr");
        if (scanMgr != null) {
            scanMgr.registerObserver(this);
        }
    }

    /**
     * Unregisters this observer from the device scan manager.
     */
    public void unregister() {
        // A fresh lookup is used for removal; if it returns null, nothing is removed by this call.
        DeviceScanMgr scanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(scanControl.context)
                .getService("sdk:DeviceScanMgr");
        if (scanMgr != null) {
            scanMgr.unregisterObserver(this);
        }
    }

}
