/*
 * Hands out one process-wide CloudScannerImpl as a ReputationQuery, created on the first call
 * under the class lock from the application context.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;

class CloudScannerFactory {
    private static ReputationQuery instance;
    
    static final synchronized ReputationQuery getInstance(Context context){
        if ( instance == null ){
            instance = new CloudScannerImpl(context.getApplicationContext());
        }
        
        return instance;
    }
}
