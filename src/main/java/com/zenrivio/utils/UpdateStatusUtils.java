/*
 * Reads the state of the current update task from the update manager service registered with
 * VirusScanMgr.
 */
package com.zenrivio.utils;

import android.content.Context;

import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.UpdateTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

public class UpdateStatusUtils {
    public static McsUpdateMgr.Status getUpdateStatus(Context context) {
        VirusScanMgr scanMgr = VirusScanMgr.getInstance(context);
        // The service is looked up by name and cast on each call.
        McsUpdateMgr updateMgr = (McsUpdateMgr) scanMgr.getService("sdk:McsUpdateMgr");
        UpdateTask ut =  updateMgr.getCurrentTask();
        // With no current task the status is Ready.
        return ut!=null?ut.getStatus():McsUpdateMgr.Status.Ready;
    }
    
    public static float getUpdateProgress(Context context) {
        VirusScanMgr scanMgr = VirusScanMgr.getInstance(context);
        McsUpdateMgr updateMgr = (McsUpdateMgr) scanMgr.getService("sdk:McsUpdateMgr");
        UpdateTask ut =  updateMgr.getCurrentTask();
        // With no current task the progress is 0.
        return (float) (ut != null ? ut.getProgress(): 0.0);
    }
}
