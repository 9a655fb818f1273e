/*
 * Completion handler for a threat delete request: after the base ThreatActionHandler2 handling
 * runs, it passes the boolean result to a DeleteThreatResultRunnable on the AlertDetails UI
 * thread.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;

import com.zenrivio.dsf.scan.core.Threat;

class DeleteThreatCallback extends ThreatActionHandler2 {
    
    final DeleteThreatClickListener clickListener;
    
    DeleteThreatCallback(final DeleteThreatClickListener listener, 
            Context context, Threat threat) {
        super(context, threat);
        clickListener = listener;
    }
    
    @Override
    public void onFinished(String actionType, boolean result) {
        super.onFinished(actionType, result);
        clickListener.details.runOnUiThread(new DeleteThreatResultRunnable(this, result));
    }

}
