package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.utils.NamedEntry;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

/*
*
* A class to start update.
*/
public class UpdateController {

    private Context context = null;
    private McsUpdateMgr updateManager = null;

    /**
     * This is the constructor of this class.
     *
     * @param ctx An Android context.
     */
    public UpdateController(Context ctx, boolean updating) {
        // With a null ctx, both context and updateManager stay null.
        if (ctx != null) {
            this.context = ctx.getApplicationContext();

            VirusScanMgr mgr = VirusScanMgr.getInstance(this.context);
             updateManager = (McsUpdateMgr) mgr.getService("sdk:McsUpdateMgr");
        }
    }

    /*
     * Starts an update immediately.
     */
    public void startUpdate() {
        // The request is named "UpdateRemote" and targets the configured update URL. No listener
        // is passed.
        NamedEntry updateParam = new NamedEntry("UpdateRemote", 2, VsmConfig.getInstance(context).getUpdateUrl(), null);
        updateManager.startUpdate(updateParam, null);
    }

    /*
     * Get the update info string
     */
    public String getUpdateInfo() {
        return updateManager.getVersion();
    }

    /**
     * Get the last update time.
     * @return On success, the last update time is returned.  Otherwise, 0 is returned.
     */
    public long getLastUpdateDate() {
        // Defaults to 0 when absent, whereas getLastScanDate defaults to -1.
        return VsmConfig.getInstance(context).getLong("UPDATE", "LastUpdateDate", 0L);
    }

    /**
     * Get the last check time.
     * @return On success, the last check time is returned.  Otherwise, 0 is returned.
     */
    public long getLastCheckDate() {
        // Defaults to 0 when absent.
        return VsmConfig.getInstance(context).getLong("UPDATE", "LastCheckDate", 0L);
    }

}
