package standin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.zenrivio.encryption.AESEncryption;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for an MDM client app. It binds the exported IMdmConnMgr service by its action, asks
 * for the session key (getProtocolVersion), sends the vendor key it is given encrypted with that
 * session key (getService) and hands back the IMdmCmd binder the service answers, or null. The
 * vendor key is the caller's: none is made here.
 */
public class MdmClient implements ServiceConnection {
    public static final String DESCRIPTOR = "com.zenrivio.mdm.connmgr.IMdmConnMgr";

    private final CountDownLatch connected = new CountDownLatch(1);
    private volatile IBinder service = null;

    public boolean bind(Context context) {
        Intent intent = new Intent(DESCRIPTOR).setPackage(context.getPackageName());
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service = service;
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * The IMdmCmd binder for the vendor key, or null when the service refuses the key.
     */
    public IBinder getService(String vendorKey, long millis) throws Exception {
        if (!connected.await(millis, TimeUnit.MILLISECONDS) || service == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            String sessionKey = reply.readString();

            data.setDataPosition(0);
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(AESEncryption.encrypt(vendorKey, sessionKey));
            reply.setDataPosition(0);
            service.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
