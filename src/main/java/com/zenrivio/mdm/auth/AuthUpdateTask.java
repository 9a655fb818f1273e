/*
 * Background job run by MdmAuthService. It refreshes the vendor-key blacklist through
 * BlackListManager and then stops the service, whether the update succeeds or throws.
 */
package com.zenrivio.mdm.auth;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Xml;

class AuthUpdateTask implements Runnable
{
    final MdmAuthService service;
    AuthUpdateTask(MdmAuthService service)
    {
        this.service = service;
    }
    
    @Override
    public void run()
    {
        try
        {
            LoggerHolder.info("MdmAuthService", "MDM auth service start to update");
            // The service itself serves as the Context for the blacklist manager.
            BlackListManager blacklist = BlackListManager.getInstance(service, Xml.vkblacklist);
            blacklist.update();
            LoggerHolder.info("MdmAuthService", "MDM auth service stop");
            // stop self when work is done
            service.stopSelf();
        }
        catch(Exception e)
        {
            // report the failure and stop self
            LoggerHolder.info("MdmAuthService", "MDM auth service update failed: " + e);
            service.stopSelf();
        }
    }
}
