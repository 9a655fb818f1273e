/*
 * Bridges an activity result back to its Action: stores the code and intent on the owner, then
 * wakes the thread waiting on owner.lock in startForResult.
 */
package com.zenrivio.dsf.threat;

import android.content.Intent;

class ActionResultListener implements ResultCallback {
    final Action owner;
    ActionResultListener(Action owner){
        this.owner = owner;
    }

    @Override
    public final void onResult(int resultCode, Intent data){
    	owner.resultCode = resultCode;
    	owner.resultIntent = data;
        synchronized(owner.lock){
            owner.lock.notify();
        }
    }
}
