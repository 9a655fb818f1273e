/*
 * ReputationQuery that forwards package-list scans to ScanTaskDispatcher, but only while enabled.
 * enable() obtains and starts the dispatcher, and disable() stops and drops it; both run under the
 * object lock, as does query(). A scan requested while disabled throws an Exception instead of
 * being queued.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;

import java.util.List;

class CloudScannerImpl implements ReputationQuery {
    private Context appContext;
    private ScanTaskDispatcher scanner;
    private boolean enabled = false;
    
    CloudScannerImpl(Context context) {
        appContext = context.getApplicationContext();
    }
    
    @Override
    public synchronized ScanHandle query(List<String> pkgList,CancelToken token, ScanCallback2 callback) throws Exception {
        // query() always submits at priority 1; scanPackages() lets the caller choose.
        return this.scanPackages(pkgList, token, callback, 1);
    }

    public ScanHandle scanPackages(List<String> pkgList,CancelToken token, ScanCallback2 callback, int priority) throws Exception {
        if ( !enabled ){
            throw new Exception("The cloud scan is disabled!");
        }
        LoggerHolder.verbose("CloudScannerImpl", "pkgList.size() = " + pkgList.size());
        return scanner.submitScan(pkgList, token, callback, priority);
    }
    
    synchronized void enable(){
        if ( !enabled ){
            this.scanner = ScanTaskDispatcher.getInstance(this.appContext);
            this.scanner.start();
            enabled = true;
        }
    }
    
    synchronized void disable(){
        if ( enabled ){
            // The flag is cleared before the dispatcher stops, so a scan checking it afterwards
            // fails with the disabled Exception.
            enabled = false;
            if ( null != scanner ){
                scanner.stop();
                scanner = null;
            }
        }
    }

}
