/*
 * Holds the one client that currently owns the service: the id passed to setSession, its key
 * string, the resolved KeyBase and that id's package list, all read and written under the instance
 * lock.
 */
package com.zenrivio.mdm.connmgr;

import com.zenrivio.mdm.auth.KeyBase;

class ClientSession
{
    final MdmConnMgrService service;
    
    private String[]            packages;
    private int                 uid;
    private String              sessionKey;
    private KeyBase             session;
    
    ClientSession(MdmConnMgrService s)
    {
        service     = s;
        packages    = null;
        uid         = -1;
        sessionKey  = null;
        session     = null;
    }
    
    /**
     * Clears only the id and package list; sessionKey and session stay until the next setSession,
     * so a uid of -1 is what marks "no client".
     */
    public synchronized void reset()
    {
        uid         = -1;
        packages    = null;
    }
    
    public synchronized void setSession(int u, String key, KeyBase s)
    {
        uid         = u;
        sessionKey  = key;
        session     = s;
        
        // The package list is looked up once here from the id just stored, and hasPackage answers
        // from this snapshot.
        packages    = service.getPackagesForPid(uid);
    }

    public synchronized boolean hasPackage(String pkg)
    {
        if (packages != null)
        {
            for (String p : packages)
            {
                if (p.equals(pkg))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public synchronized int getUid()
    {
        return uid;
    }

    public synchronized String getSessionKey()
    {
        return sessionKey;
    }

    public synchronized KeyBase getSession()
    {
        return session;
    }
}
