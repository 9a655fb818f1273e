/*
 * Entry binder through which a client first gets a session key and then the command binder.
 * getProtocolVersion must come first: it creates the AuthServer for the calling pid, and
 * getService later looks that AuthServer up by the same pid to resolve the vendor key. getService
 * grants cmdStub to the existing client calling from its own pid with a matching session. It also
 * grants it to a new caller when no live client holds the service, and in that case rebuilds the
 * shared service state for the caller.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IBinder;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.mdm.auth.AuthServer;
import com.zenrivio.mdm.auth.BlackListManager;
import com.zenrivio.mdm.auth.KeyBase;
import com.zenrivio.res.Xml;
import com.zenrivio.scancontrol.SecurityScanControl;

class MdmServiceBinder extends MdmConnMgrStub
{
    final MdmConnMgrService service;
    
    MdmServiceBinder(MdmConnMgrService s)
    {
        service = s;
    }

    @Override
    public synchronized IBinder getService(String vendorKey)
    {
        IBinder binder = null;

        int callingPid = getCallingPid();
        int clientUid  = service.clientTracker.getUid();
        
        LoggerHolder.verbose("MDM", service.callerLocation() + " callingPid = "+callingPid+" Client pid =  "+service.clientTracker.getUid());
        
        KeyBase   key = null;

        try
        {
            AuthServer server;

            synchronized (service.authenticators)
            {
                server = service.authenticators.get(callingPid);
            }
            
            // A pid that never called getProtocolVersion has no AuthServer, so key stays null and
            // the method returns null.
            if (server != null)
            {
                key = server.resolveVendorKey(vendorKey);
            }
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
            
            throw new IllegalStateException(e);
        }

        if (key != null)
        {
            // For example, with clientUid 1200 alive and callingPid 1300, this branch leaves
            // binder null and the second process is refused; a clientUid of -1, or a dead 1200,
            // falls to the else branch and the caller takes over.
            if ((clientUid != -1) && ((clientUid == callingPid) || (!service.isPidGone(clientUid))))
            {
                // client process is running.
                if ((clientUid == callingPid) && (key.equals(service.clientTracker.getSession())))
                {
                    binder = service.cmdStub;
                }
            }
            else
            {
                // client process is gone.
                binder = service.cmdStub;
                
                service.configManager = SecurityScanControl.getInstance(service.getApplicationContext());
                // Stores the caller's pid as the session id that checkCaller compares against and
                // resolves that pid's packages.
                service.clientTracker.setSession(callingPid, vendorKey, key);
                service.registerPackageReceiver();
                
                //Initialise our Blacklist app list.
                BlackListManager blackListManager = BlackListManager.getInstance(service, Xml.vkblacklist);
                blackListManager.setListener(service);
                ConnectionManager.getInstance().setActive(true);
                
            }
        }
        
        LoggerHolder.verbose("MDM", service.callerLocation() + " binder = "+binder);
        
        return binder;
    }
    
    @Override
    public String getProtocolVersion()
    {
        AuthServer  server;
        String      sessionKey = null;
        Integer     callingPid = getCallingPid();
        
        LoggerHolder.verbose("MDM", service.callerLocation() + " callingPid = "+callingPid);
        
        // The get-or-create runs under the map lock, so concurrent calls from one pid share a
        // single AuthServer.
        synchronized (service.authenticators)
        {
            server = service.authenticators.get(callingPid);

            if (server == null)
            {
                server = new AuthServer(service);
                service.authenticators.put(callingPid, server);
            }
        }
        
        try
        {
            sessionKey = server.getSessionKey();

            LoggerHolder.verbose("MDM", service.callerLocation() + " sessionKey created");
            
            return sessionKey;
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
            
            throw new IllegalStateException(e);
        }
    }
}
