package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.impl.InstalledAppEnumerator;
import com.zenrivio.vsm.infection.PackageUtils;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;
import com.zenrivio.vsm.sdk.receiver.PackageEventListener;
import com.zenrivio.vsm.task.BaseWorker;

/**
 * This scanner receives package events and scans newly installed packages.
 * Note that this is an 'instant scanner'
 */
public class OasPackageScanner extends BaseWorker implements PackageEventListener
{
    private boolean enabled = false;

    /**
     * Constructs the scanner with app context
     * 
     * @param context the context to be used by this component
     * @param scanMgr the scan manager passed to the base worker
     */
    public OasPackageScanner(Context context, RealtimeScanMgr scanMgr)
    {
        super(context, scanMgr);
        // Registers for package broadcasts at construction. finish() only clears enabled, so
        // events keep arriving and removals are still handled while disabled.
        PackageBroadcastReceiver.addListener(this);
    }

    /**
     * Handle in-coming notifications which should be events of package changes, and generate in-coming scans upon App
     * install
     */
    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        if(intent !=null)
        {
           String action = intent.getAction();
           // Package broadcasts carry data like "package:com.example". An empty name or a missing
           // action ends handling here.
           String pkgName = PackageUtils.stripPackagePrefix(intent.getDataString());
           if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(action)) {
              return;
           }
           LoggerHolder.verbose("OasPackageScan", "onReceive: action: " + action + ", pkgName: " + pkgName);
           if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                // New installs are scanned only between start() and finish().
                if (enabled)
                   scanPackage(pkgName);
           }
           else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
              boolean bPkgRemovedForUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
              ThreatMgr threatMgr =
                                    (ThreatMgr) VirusScanMgr.getInstance(ctx).getService(
                                          "sdk:ThreatMgr");
              // Every removal, including one for an update, sets the app's threat state to
              // Integer.MAX_VALUE. Nothing is done if the ThreatMgr service is unavailable.
              if(threatMgr!= null){  
              if(bPkgRemovedForUpdate)
              threatMgr.setThreatState(Threat.buildUri(ContentType.APP.getName(), pkgName), Integer.MAX_VALUE);
              else
              threatMgr.setThreatState(Threat.buildUri(ContentType.APP.getName(), pkgName), Integer.MAX_VALUE);
              }
           }
        }
    }

    /**
     * Scans the given package if its source directory can be found
     * 
     * @param packageName name of the package to scan
     */
    private void scanPackage(final String packageName)
    {
        String appPath = PackageUtils.getSourceDir(appContext, packageName);
        // A package whose source directory cannot be found is not scanned.
        if (appPath != null)
        {
            InstalledAppEnumerator job = new PackageScanJob(appContext, packageName);
            job.setScanPriority(200);
            // The job is handed to the callback under this worker's name.
            callback.handleContent(getName(), job);
        }
    }

    /**
     * Obtains name of this worker, which could be used in controlling in-coming scans
     * 
     * @return name of this worker
     */
    @Override
    public String getName()
    {
        // OasScanStrategy.getScanners compares against this exact string to add the cloud app
        // scanner, so keep both in step.
        return "OasScanApp";
    }

    /**
     * Starts the scanning service
     */
    @Override
    public void start()
    {
        synchronized (this)
        {
            // Repeated start() calls log only once.
            if (!enabled)
            {
                enabled = true;
                LoggerHolder.verbose("OasPackageScan", "PackageScan OAS enabled");
            }
        }
    }

    /**
     * Stops the scanning service
     */
    @Override
    public void finish()
    {
        synchronized (this)
        {
            enabled = false;
            LoggerHolder.verbose("OasPackageScan", "PackageScan OAS disabled");
        }
    }
}
