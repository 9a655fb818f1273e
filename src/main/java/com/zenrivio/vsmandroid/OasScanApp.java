/*
 * Background task that reacts to reputation cache changes while it runs. The constructor fetches
 * the threat and trusted-threat managers that ReputationChangeListener consults. run sets enabled
 * and registers the listener with the reputation cache store; stop clears enabled and unregisters
 * that same listener.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;

import com.zenrivio.cloudscan.sync.ReputationManager;
import com.zenrivio.vsm.task.BaseTask;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

public class OasScanApp extends BaseTask {

    /**
     * Read by ReputationChangeListener; result batches that arrive while this is false are
     * dropped.
     */
    boolean enabled = false;
    
    ThreatMgr threatMgr = null;

    TrustedThreatMgr trustedThreatMgr = null;
    
    /**
     * Created once per task, so the object added in run is the same one removed in stop.
     */
    private ReputationChangeListener listener = new ReputationChangeListener(this);

    public OasScanApp(Context context, int mode, RealtimeScanMgr scanMgr) {
        super(context, mode, scanMgr);
        threatMgr = (ThreatMgr)VirusScanMgr.getInstance(appContext).getService("sdk:ThreatMgr");
        trustedThreatMgr = (TrustedThreatMgr)VirusScanMgr.getInstance(
                appContext).getService("sdk:TrustedThreatMgr");
    }

    @Override
    public void run() {
        enabled = true;
        ReputationManager mgr = ReputationManager.getInstance(appContext);
        mgr.getCacheStore().addObserver(1, listener);
    }
    
    @Override
    public void stop() {
        enabled = false;
        ReputationManager mgr = ReputationManager.getInstance(appContext);
        mgr.getCacheStore().removeObserver(listener);
    }
    
    @Override
    public String getName() {
        return "OasScanApp";
    }

}
