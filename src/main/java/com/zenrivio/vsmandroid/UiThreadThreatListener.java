/*
 * Lets the base threat action handler finish, then posts an ActionResultRunnable carrying the
 * success flag to the owner activity's UI thread.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;

import com.zenrivio.dsf.scan.core.Threat;

class UiThreadThreatListener extends ThreatActionHandler2
{
    final PositiveDialogListener owner;
    
    UiThreadThreatListener(PositiveDialogListener owner, Context context, Threat threat)
    {
        super(context, threat);
        this.owner = owner;
    }
    
    @Override
    public void onFinished(String contType,boolean success)
    {
        super.onFinished(contType,success);
        owner.activity.runOnUiThread(new ActionResultRunnable(this, success));
    }
}
