/*
 * Turns update task lifecycle callbacks into codes posted to SecurityScanControl.postError.
 * register resolves the "sdk:McsUpdateMgr" service, records its version and adds this observer.
 * onStart records the version again and posts a start code for the update type. onFinish reads the
 * version after the update and chooses a code from the task status and update type, splitting
 * success by whether the version changed. Both callbacks skip version reads while the manager
 * reference is null, and unregister clears that reference after removing the observer. onProgress
 * does nothing.
 */
package com.zenrivio.scancontrol;

import com.zenrivio.utils.NamedEntry;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.McsUpdateMgr.Status;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateRequest;
import com.zenrivio.vsm.sdk.UpdateTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.debug.LoggerHolder;

/*package*/
class McsUpdateListener implements UpdateMgrObserver {

    /**
     * Supplies the context for the service lookup and receives every posted code.
     */
    final SecurityScanControl scanControl;

    McsUpdateListener(SecurityScanControl scanControl) {
        this.scanControl = scanControl;
    }

    /**
     * Store the current version for notification of update success.
     */
    private String oldVersion = "";
    /**
     * onFinish compares newVersion against oldVersion, which register and onStart capture before
     * an update runs.
     */
    private String newVersion = "";
    
    /**
     * The update manager
     */
    McsUpdateMgr updateMgr = null;

    @Override
    public void onFinish(UpdateTask scanner) {
        UpdateRequest request = scanner.getRequest();
        if  (request != null) {

            if (updateMgr != null) {
                // With no manager, newVersion keeps whatever value it last held (initially empty),
                // and that value is what gets compared.
                newVersion = updateMgr.getVersion();
            }

            String type = "unknown";
            if (request instanceof NamedEntry) {
                NamedEntry namedRequest = (NamedEntry) request;
                // The update type comes from the name2 field; a request that is not a NamedEntry
                // stays "unknown" and matches no branch.
                type = namedRequest.name2;
            }

            int error = 0;
            // Only Succeeded, Canceled and Failed are handled; any other status leaves error at 0.
            Status status = scanner.getStatus();
            
            if(status == Status.Succeeded) {
            	
            	// Equal versions take the first table, meaning the update succeeded without
            	// changing the version; a changed version, or either version being null, takes the
            	// second table.
            	if(newVersion != null && oldVersion != null && newVersion.equals(oldVersion)) {
            		
                    if ("UpdateSchedule".equals(type))
                        error = android.R.id.summary;
                    else if ("UpdateManual".equals(type))
                        error = android.R.attr.exported;
                    else if ("UpdateRemote".equals(type))
                        error = android.R.string.VideoView_error_button;
                    else if ("UpdateInitial".equals(type))
                        error = android.R.drawable.checkbox_on_background;
            	
            	}
            	else {

                    if ("UpdateSchedule".equals(type))
                        error = android.R.id.empty;
                    else if ("UpdateManual".equals(type))
                        error = android.R.attr.manageSpaceActivity;
                    else if ("UpdateRemote".equals(type))
                        error = android.R.string.defaultVoiceMailAlphaTag;
                    else if ("UpdateInitial".equals(type))
                        error = android.R.drawable.btn_default;
            	}

            }
            else if(status == Status.Canceled) {

                if ("UpdateSchedule".equals(type))
                    error = android.R.id.content;
                else if ("UpdateManual".equals(type))
                    error = android.R.attr.icon;
                else if ("UpdateRemote".equals(type))
                    error = android.R.string.copyUrl;
                else if ("UpdateInitial".equals(type))
                    error = android.R.drawable.arrow_down_float;
            }
            else if (status == Status.Failed) {

                if ("UpdateSchedule".equals(type))
                    error = android.R.id.icon2;
                else if ("UpdateManual".equals(type))
                    error = android.R.attr.writePermission;
                else if ("UpdateRemote".equals(type))
                    error = android.R.string.httpErrorUnsupportedScheme;
                else if ("UpdateInitial".equals(type))
                    error = android.R.drawable.btn_plus;
            }

            // Zero marks "no match", so unrecognized types and statuses post nothing.
            if (error != 0) {
                scanControl.postError(error, null);
            }
        }
    }

    @Override
    public void onStart(UpdateTask scanner) {
        UpdateRequest request = scanner.getRequest();
        if (request != null) {
            String type = "unknown";
            if (request instanceof NamedEntry) {
                NamedEntry namedRequest = (NamedEntry) request;
                type = namedRequest.name2;
            }

            if (updateMgr != null) {
            	// This overwrites the reading taken in register, so the comparison in onFinish
            	// covers only the run that just started.
            	oldVersion = updateMgr.getVersion();
                LoggerHolder.verbose("SecurityScanControl", "oldMcsVer: " + oldVersion);
            }
            
            int error = 0;
            if ("UpdateSchedule".equals(type))
                error = android.R.id.checkbox;
            else if ("UpdateManual".equals(type))
                error = android.R.attr.label;
            else if ("UpdateRemote".equals(type))
                error = android.R.string.copy;
            else if ("UpdateInitial".equals(type))
                error = android.R.drawable.alert_light_frame;
            if (error != 0) {
                scanControl.postError(error, null);
            }
        }

    }

    @Override
    public void onProgress(UpdateTask scanner) {
    }

    /**
     * Registers this observer with the update manager.
     */
    public void register() {
        // The reference is kept for onStart, onFinish and unregister; calling register again
        // replaces it and calls addObserver again.
        updateMgr = (McsUpdateMgr) VirusScanMgr.getInstance(scanControl.context).getService("sdk:McsUpdateMgr");
        if (updateMgr != null) {
        	oldVersion = updateMgr.getVersion();
            updateMgr.addObserver(this);
        }
    }

    /**
     * Unregisters this observer from the update manager.
     */
    public void unregister() {
    	if (updateMgr != null) {
            updateMgr.removeObserver(this);
            // Clearing the reference makes later callbacks skip their version reads and makes a
            // second unregister a no-op.
            updateMgr = null;
        }
    }

}
