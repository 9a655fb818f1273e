/*
 * Callback interface the service uses to report generic events, found items and threats to a
 * client, possibly in another process.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IInterface;
import android.os.RemoteException;

public interface MdmEventListener extends IInterface
{

    public void onEvent(int eventId, String data) throws RemoteException;

    public void onItemFound(InfectedItem item) throws RemoteException;

    public void onThreatFound(Threat threat) throws RemoteException;

}
