/*
 * Client-side binder for MdmEventListener plus the asInterface helper that turns a received binder
 * into a usable listener. onTransact unpacks threat, item and event callbacks and dispatches them
 * to the concrete subclass.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MdmEventListenerStub extends Binder implements
        MdmEventListener
{

    /**
     * null yields null; a binder whose local interface is an MdmEventListener is returned
     * directly; any other binder is wrapped in an EventListenerProxy.
     */
    public static MdmEventListener asInterface(IBinder binder)
    {
        if (binder == null)
        {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface == null)
        {
            return new EventListenerProxy(binder);
        }

        if (iInterface instanceof MdmEventListener)
        {
            return (MdmEventListener) iInterface;
        }

        return new EventListenerProxy(binder);
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
        case  1598968902:
        {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_onThreat: {
                    data.enforceInterface(DESCRIPTOR);
                    Threat threat = null;
                    // A leading int of 0 means a null Threat; any other value means a parcelled
                    // Threat follows.
                    if ( 0 != data.readInt())
                    {
                        threat = Threat.CREATOR.createFromParcel(data);                    
                    }
                    this.onThreatFound(threat);
                    
                    
                    // After the callback the threat, with any changes the callback made, is
                    // written back into the reply behind the same marker, so the caller can read
                    // them.
                    if (threat != null)
                    {
                        reply.writeInt(1);
                        threat.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
        case TRANSACTION_onItem: {
                    data.enforceInterface(DESCRIPTOR);
                    InfectedItem item = null;
					if ( 0 != data.readInt())
                    {
						item = InfectedItem.CREATOR.createFromParcel(data);                    
                    }
                    // Items follow the same marker, call and write-back pattern as threats.
                    this.onItemFound(item);
                    if (item != null)
                    {
                        reply.writeInt(1);
                        item.writeToParcel(reply, 1);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
        case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);

                    int id = data.readInt();
                    String msg = data.readString();
                    // Events carry only an id and a message; nothing is written to the reply.
                    this.onEvent(id, msg);

                    return true;
                }
        }

        return super.onTransact(code, data, reply, flags);
    }

    public final static String DESCRIPTOR = "com.zenrivio.mdm.connmgr.IMdmEventListener";

    /**
     * These three codes are the wire contract with the sending side: threat is + 0, item + 1,
     * event + 2.
     */
    static final int TRANSACTION_onThreat = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onItem = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
}
