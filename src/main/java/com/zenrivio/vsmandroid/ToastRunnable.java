/*
 * Shows a short toast on the UI thread for a failed action. The string resId is formatted with the
 * threat's description as its one argument, using the given context's resources.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.widget.Toast;

import com.zenrivio.app.ToastUtils;
import com.zenrivio.dsf.scan.core.Threat;

class ToastRunnable implements Runnable {
    final AbstractThreatListActivity owner;
    final Context context;
    final int resId;
    final Threat threat;
    
    ToastRunnable(AbstractThreatListActivity owner0, Context c, int id, Threat t) {
        owner = owner0;
        context = c;
        resId = id;
        threat = t;
    }
    
    @Override
    public void run() {
        ToastUtils.makeText(context, context.getResources().getString(resId, threat.getDescription()),
                Toast.LENGTH_SHORT).show();
    }
}
