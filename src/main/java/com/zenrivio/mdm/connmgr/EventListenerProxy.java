/*
 * Forwards listener callbacks to a remote IBinder as one-way transactions under the
 * IMdmEventListener interface token. Each call obtains a Parcel and writes the token, then its
 * arguments in the fixed order the receiving side reads them back. It sends with FLAG_ONEWAY, so
 * no reply parcel is filled, and recycles the Parcel in finally even when transact throws.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class EventListenerProxy implements MdmEventListener
{
    private IBinder binder;
    
    
    /** Construct a Proxy of IMdmEventListener
     * 
     * @param remote The binder 
     */
	EventListenerProxy(IBinder remote)
    {
        binder  = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return binder;
    }
    
    @Override
    public void onEvent(int type, String data) throws RemoteException
    {
        Parcel _data    = android.os.Parcel.obtain();
        Parcel _reply   = null;
        
        try
        {
            _data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmEventListener");

            _data.writeInt(type);
            _data.writeString(data);
            // Code 3 carries onEvent: the int type followed by the string.
            binder.transact(3/*IBinder.FIRST_CALL_TRANSACTION + 2*/, _data, _reply, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }

    @Override
    public void onItemFound(InfectedItem item) throws RemoteException
    {
        Parcel _data    = android.os.Parcel.obtain();
        Parcel _reply   = null;
        
        try
        {
            _data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmEventListener");
    
            // A leading 1 tells the receiver that the item's fields follow, while 0 stands for a
            // null item with nothing after it.
            if (item != null)
            {
                _data.writeInt(1);
                item.writeToParcel(_data, 0);
            }
            else
            {
                _data.writeInt(0);
            }
    
            binder.transact(2/*IBinder.FIRST_CALL_TRANSACTION + 1*/, _data, _reply, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }

    @Override
    public void onThreatFound(Threat threat) throws RemoteException
    {
        Parcel _data    = android.os.Parcel.obtain();
        Parcel _reply   = null;

        try
        {
            _data.writeInterfaceToken("com.zenrivio.mdm.connmgr.IMdmEventListener");

            if (threat != null)
            {
                _data.writeInt(1);
                threat.writeToParcel(_data, 0);
            }
            else
            {
                _data.writeInt(0);
            }
    
            // Codes 1, 2 and 3 for onThreatFound, onItemFound and onEvent must match the codes the
            // receiving side dispatches on.
            binder.transact(1/*IBinder.FIRST_CALL_TRANSACTION*/, _data, _reply, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            _data.recycle();
        }
    }
}
