/*
 * Binder entry interface that hands out a service binder for a transaction token and reports the
 * protocol version.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IBinder;
import android.os.IInterface;

public interface MdmConnMgr extends IInterface
{

    IBinder getService(String transToken);

    String getProtocolVersion();

}
