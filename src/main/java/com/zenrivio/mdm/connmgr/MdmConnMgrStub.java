/*
 * Service-side binder for the MdmConnMgr entry interface, decoding its two transaction codes and
 * answering the descriptor query.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MdmConnMgrStub extends Binder implements MdmConnMgr {

	public static final String DESCRIPTOR = "com.zenrivio.mdm.connmgr.IMdmConnMgr";

	/**
	 * getProtocolVersion is FIRST_CALL_TRANSACTION + 0 and getService + 1; client proxies must use
	 * the same numbers.
	 */
	static final int TRANSACTION_getProtocolVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION + 1;

	public MdmConnMgrStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		switch (code) {
		case 1598968902: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_getService: {
			data.enforceInterface(DESCRIPTOR);

			// The token is passed on as read, possibly null, and the returned IBinder is written
			// with writeStrongBinder, which carries a null service through as null.
			String transToken = data.readString();
			IBinder service = this.getService(transToken);
			reply.writeNoException();
			reply.writeStrongBinder(service);
			return true;
		}
		case TRANSACTION_getProtocolVersion: {
			data.enforceInterface(DESCRIPTOR);

			String result = this.getProtocolVersion();

			reply.writeNoException();

			reply.writeString(result);

			return true;

		}

		}
		return super.onTransact(code, data, reply, flags);
	}

}
