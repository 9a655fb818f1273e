/*
 * Bound Android service that keeps one ClientSession for its client and tears that client's state
 * down when it unbinds, when the service is destroyed, when one of the client's packages is
 * removed, or when a blacklist change leaves its session key unresolved. onBind returns the
 * MdmServiceBinder, and releaseResources is the shared teardown path: it resets listeners and the
 * session, drops the package receiver, clears the blacklist listener and marks ConnectionManager
 * inactive.
 */
package com.zenrivio.mdm.connmgr;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenrivio.app.BaseService;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.mdm.auth.AuthServer;
import com.zenrivio.mdm.auth.BlackListListener;
import com.zenrivio.mdm.auth.BlackListManager;
import com.zenrivio.mdm.auth.KeyBase;
import com.zenrivio.res.Xml;
import com.zenrivio.scancontrol.SecurityScanControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdmConnMgrService extends BaseService implements BlackListListener, 
    PackageRemovedListener
{

    /**
     * Holds the current client's uid, session key and packages; onCreate and releaseResources both
     * reset it.
     */
    ClientSession clientTracker = new ClientSession(this);
    
    // authenticators per each client pid
    protected Map<Integer,AuthServer> authenticators = new HashMap<Integer,AuthServer>();

    protected SecurityScanControl configManager = null;

    protected ListenerRegistry controller = null;

    protected AppRemoveReceiver packageReceiver = null;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        LoggerHolder.verbose("MDM",  "" + callerLocation());
        return binder;
    }

    @Override
    public void onCreate()
    {
        LoggerHolder.verbose("MDM",  "" + callerLocation());
        super.onCreate();

        clientTracker.reset();
        controller = ListenerRegistry.getInstance(getApplicationContext());
        configManager = SecurityScanControl.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy()
    {
        LoggerHolder.verbose("MDM",  callerLocation() + " Client pid =  " + clientTracker.getUid() );
        releaseResources();

        controller = null;
        configManager = null;

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zenrivio.mdm.auth.BlackListListener#onBlackListChanged()
     */
    @Override
    public void onBlackListChanged()
    {
        LoggerHolder.verbose("MDM", "" + callerLocation());

        // The authenticator is looked up by the value ClientSession.getUid returns, reading the
        // map under its own monitor, so code that adds or removes authenticators needs that same
        // lock.
        int clientUid = clientTracker.getUid();
        
        KeyBase keys = null;

        try
        {
            AuthServer server = null;
            synchronized (authenticators)
            {
                server = authenticators.get(clientUid);
            }

            if (server != null)
            {
                // A missing authenticator, a null KeyBase or any exception from resolveVendorKey
                // all lead to the same outcome: the session is released below.
                keys = server.resolveVendorKey(clientTracker.getSessionKey());
            }

        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", callerLocation() + " exception!", e);
            keys = null;
        }
        
        if ( keys == null)
        {
            releaseResources();
        }

    }

    @Override
    public void onPackageRemoved(String packageName)
    {
        LoggerHolder.verbose("MDM", "" + callerLocation());
        
        // Only removal of a package that ClientSession records for the client triggers teardown;
        // other removals are ignored.
        if (clientTracker.hasPackage(packageName))
        {
            releaseResources();
        }
    }

    /**
     * Returns true unless some running app process has this pid, so an empty process list also
     * counts as gone.
     */
    protected boolean isPidGone(int pid)
    {   
        boolean res = true;
        ActivityManager actMgr  = (ActivityManager)getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> procs  = actMgr.getRunningAppProcesses();
        for ( ActivityManager.RunningAppProcessInfo procInfo : procs)
        {
            if (procInfo.pid == pid)
            {
                res = false;
                break;
            }
        }

        
        return res;
    }

    String callerLocation()
    {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();

        // Takes the fourth stack frame as the location to report; which method that is depends on
        // how many frames the runtime places above this one, and a stack shorter than four frames
        // would throw.
        StackTraceElement dump = traces[3];

        return "Pid: " + android.os.Process.myPid() + " Tid: "
                + android.os.Process.myTid() + " File: " + dump.getFileName()
                + ", Line: " + dump.getLineNumber() + ", :"
                + dump.getClassName() + "::" + dump.getMethodName();

    }
    
    /**
     * Returns the package list of the first running process with this pid, or null when none
     * matches.
     */
    protected String[] getPackagesForPid(int pid)
    {   
        String[] pkgList = null;
        
        ActivityManager actMgr  = (ActivityManager)getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> procs  = actMgr.getRunningAppProcesses();
        for ( ActivityManager.RunningAppProcessInfo procInfo : procs)
        {
            if (procInfo.pid == pid)
            {
                pkgList = procInfo.pkgList;
                break;
            }
        }
        return pkgList;
    }

    /**
     * Listeners are told to reset before the session is cleared, and controller must still be
     * non-null here, which is why onDestroy calls this before nulling it.
     */
    protected void releaseResources()
    {
        LoggerHolder.verbose("MDM", "" + callerLocation());
        controller.notifyReset();
        
        clientTracker.reset();

        unregisterPackageReceiver();

        BlackListManager.getInstance(this, Xml.vkblacklist).clearListener();
        
        ConnectionManager.getInstance().setActive(false);
    }

    
    /**
     * Synchronized with unregisterPackageReceiver so at most one receiver is registered; a second
     * call while one exists does nothing.
     */
    protected synchronized void registerPackageReceiver()
    {
        LoggerHolder.verbose("MDM", callerLocation() + packageReceiver);
        if (packageReceiver == null)
        {
            packageReceiver = new AppRemoveReceiver();
            packageReceiver.addListener(this);
            IntentFilter filter = new IntentFilter();                                    
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // The package scheme is required because removal broadcasts carry a package: URI, and
            // an IntentFilter with no data scheme does not match intents that have data.
            filter.addDataScheme("package");
            getApplicationContext().registerReceiver(packageReceiver, filter);
            LoggerHolder.verbose("MDM", callerLocation() + packageReceiver);
        }
    }

    protected synchronized void unregisterPackageReceiver()
    {
        LoggerHolder.verbose("MDM", callerLocation() + packageReceiver);
        if (packageReceiver != null)
        {
            // The listener is detached before unregistering, so a ReceiverTask still queued on
            // BackgroundWorker that runs after this point notifies nobody; nulling the field lets
            // a later register create a fresh receiver.
            packageReceiver.removeListener(this);
            getApplicationContext().unregisterReceiver(packageReceiver);            
            packageReceiver = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        LoggerHolder.verbose("MDM", callerLocation() + " Client pid =  " + clientTracker.getUid() );
        releaseResources();        
        return super.onUnbind(intent);
    }

    int retryLimit = 3;

    final MdmCmdStub cmdStub = new ConnMgrServiceStub(this);

    private final MdmConnMgrStub binder = new MdmServiceBinder(this);
}
