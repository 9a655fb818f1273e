/*
 * Broadcast receiver that keeps the reputation cache and pending cloud syncs in step with package
 * and system events. onReceive() stores the application context and returns early when the intent
 * is null or ReputationManager is missing or inactive. Otherwise it submits an IntentTask to
 * BackgroundWorker. dispatch() routes each action to one handler: boot and time changes touch the
 * recorded boot time, package events update the cache and sync queue, and connectivity changes go
 * to NetworkChangeHandler.
 */
package com.zenrivio.cloudscan.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;

public class CloudScanReceiver extends BroadcastReceiver{
    Context appContext;
    private NetworkChangeHandler actionHandler = new NetworkChangeHandler(this);
    
    private void checkClockDrift(){
        CloudConfigImpl sets = (CloudConfigImpl)SettingsProvider.getSettings(this.appContext);
        long lastBootTime = sets.getBootTime();
        long timeSinceBoot = SystemClock.elapsedRealtime(); 
        // Expected wall time is the recorded boot time plus time since boot. For example, a boot
        // time of 1,000,000 ms and 500,000 ms elapsed expects 1,500,000, so a clock now at
        // 1,620,000 gives a delta of 120,000.
        long delta = System.currentTimeMillis() - (lastBootTime + timeSinceBoot);
        // The boot time is recorded again on every time change, whether or not the drift turns out
        // to be large.
        sets.recordBootTime();
        LoggerHolder.verbose("CloudScanReceiver", "delta = " + delta);
        // Drift under one minute either way is ignored; at 60,000 ms or more, the signed delta is
        // passed to clearOlderThan.
        if ( Math.abs(delta) >= 60000 ){
            AppInfoCache.getInstance(this.appContext).clearOlderThan(delta);
        }
    }
    
    private void onBootCompleted(){
        CloudConfigImpl sets = (CloudConfigImpl)SettingsProvider.getSettings(this.appContext);
        sets.recordBootTime();
    }
    
    private void onConnectivityChanged(Intent intent){
        actionHandler.scheduleNetworkCheck(intent);
    }
    
    private void onPackageReplaced(Intent intent){
        LoggerHolder.verbose("CloudScanReceiver", "Pacakge is replaced!");
        AppInfo info;
        
        String pkgName = null;
        Uri pkgUri = intent.getData();
        // The package URI has the form package:name, so the scheme-specific part is the package
        // name.
        pkgName = ( null == pkgUri ) ? null : pkgUri.getEncodedSchemeSpecificPart();
        if ( null == pkgName ){
            return;
        }
        
        LoggerHolder.verbose("CloudScanReceiver", "Package " + pkgName + " is replaced!");
        AppInfoGenerator infoGen = AppInfoGenerator.getInstance(this.appContext);
        ReputationManager rputMgr = ReputationManager.getInstance(this.appContext);
        AppInfoCache cache = rputMgr.getCacheStore();
        
        try{
                // The finally block closes the generator on every path after open(), including the
                // early return for a missing package and any failure.
                infoGen.open();
                info = infoGen.getAppInfo2(pkgName);
                if ( null == info ){
                    return;
                }
                // A replaced package gets its hashes and developer ids computed again.
                info.appHash = infoGen.getPackageSha256(pkgName);
                info.devIds = infoGen.getDeveloperIds(pkgName);
                info.dexHashes = infoGen.getDexHashes(pkgName);
                // The refreshed record goes to the cache first, then to the pending sync entry for
                // the package.
                cache.updateInfo(pkgName, info);
                CloudSynchronizer syncer = CloudSynchronizer.getInstance(this.appContext);
                syncer.updatePending(pkgName, info);
        } catch (Exception e){
            LoggerHolder.verbose("CloudScanReceiver", "Failed to update replaced package " + pkgName + ": " + e);
            return;
        } finally {
            infoGen.close();
        }
    }
    
    private void onPackageAdded(Intent intent){
        LoggerHolder.verbose("CloudScanReceiver", "New pacakge is added!");
        String pkgName = null;
        Uri pkgUri = intent.getData();
        pkgName = (pkgUri == null) ? null : pkgUri.getEncodedSchemeSpecificPart();
        
        // An addition that is part of an update carries EXTRA_REPLACING and is handled through
        // ACTION_PACKAGE_REPLACED instead.
        if ( ( !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) )
                && (null != pkgName) ){
            LoggerHolder.verbose("CloudScanReceiver", "New pacakge " + pkgName + " is added!");
            ReputationManager rputMgr = ReputationManager.getInstance(this.appContext);
            AppInfoCache cache = rputMgr.getCacheStore();
            // The call with 15 is made only for its effect on the cache; its result is not used.
            cache.getInfo(pkgName, 15);
        }
    }
    
    private void onPackageRemoved(Intent intent){
        LoggerHolder.verbose("CloudScanReceiver", "Pacakge is removed!");
        
        String pkgName = null;
        Uri pkgUri = intent.getData();
        pkgName = (pkgUri == null) ? null : pkgUri.getEncodedSchemeSpecificPart();
        // A removal that is part of an update is skipped, so the cache entry survives the
        // reinstall.
        if ( (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) && (null != pkgName) ){
            LoggerHolder.verbose("CloudScanReceiver", "Pacakge " + pkgName + " is removed!");
            ReputationManager rputMgr = ReputationManager.getInstance(this.appContext);
            AppInfoCache cache = rputMgr.getCacheStore();
            CloudSynchronizer syncer = CloudSynchronizer.getInstance(this.appContext);
            syncer.cancelPending(pkgName);
            ActionReportManager.getInstance(this.appContext).onUserAction(pkgName, false);
            cache.removeAndNotify(pkgName);
        }
    }
    
    /**
     * At most one handler runs for each intent, and unrecognised actions are ignored.
     */
    void dispatch(Intent intent){
        String action = intent.getAction();
        LoggerHolder.verbose("CloudScanReceiver", "Get action " + action);
        if ( Intent.ACTION_BOOT_COMPLETED.equals(action) ){
            onBootCompleted();
        } else if ( Intent.ACTION_PACKAGE_REMOVED.equals(action) ){
            onPackageRemoved(intent);
        } else if ( ( Intent.ACTION_PACKAGE_ADDED.equals(action) ) 
                && ( !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) ) ){
            onPackageAdded(intent);
        } else if ( Intent.ACTION_PACKAGE_REPLACED.equals(action) ){
            onPackageReplaced(intent);
        } else if ( ConnectivityManager.CONNECTIVITY_ACTION.equals(action) ){
            onConnectivityChanged(intent);
        } else if ( Intent.ACTION_TIME_CHANGED.equals(action) ){
            checkClockDrift();
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is kept in a field because the handler methods read it instead
        // of taking a context.
        appContext = context.getApplicationContext();
        
        if ( null == intent ){
            return;
        }
        ReputationManager rputMgr = ReputationManager.getInstance(this.appContext);
        if ( (null == rputMgr) || !rputMgr.isActive() ){
            return;
        }
        
        // The event is handled by BackgroundWorker at priority 1 rather than on the broadcast
        // thread.
        BackgroundWorker.submitWithPriority(new IntentTask(this, intent), 1);
        
        return;
    }
}
