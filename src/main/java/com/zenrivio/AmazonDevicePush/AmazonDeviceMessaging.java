/*
 * Registers and unregisters this device with Amazon Device Messaging through one shared instance.
 * RegisterDevicePush checks that the ADM class is present, builds the static ADM client and starts
 * registration only when no registration ID exists yet. DeRegisterDevicePush reuses that same
 * client.
 */
package com.zenrivio.AmazonDevicePush;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.zenrivio.DeviceMessaging.DevicePushHandler;
import com.zenrivio.debug.LoggerHolder;

public class AmazonDeviceMessaging extends DevicePushHandler {

	private final String TAG = AmazonDeviceMessaging.class.getCanonicalName();
	private static AmazonDeviceMessaging mInstance = null;
	private static ADM adm;
	
	public static AmazonDeviceMessaging getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AmazonDeviceMessaging(context);
		}
		return mInstance;
	}
	
	private AmazonDeviceMessaging(Context context) {
		super(context);
	}
	
	@Override
	public void DeRegisterDevicePush() {
		// adm is assigned only in RegisterDevicePush, so that call must come first. Unregistering
		// starts only while a registration ID is held.
		if (adm.isSupported() && (adm.getRegistrationId() != null)) {
			adm.startUnregister();
		}
		
	}

	@Override
	public void RegisterDevicePush() {
		try {
			Class.forName("com.amazon.device.messaging.ADM");
			adm = new ADM(this.mContext);
			
			if (adm.isSupported() && (adm.getRegistrationId() == null)) {
				adm.startRegister();  
			}
			
		} catch (ClassNotFoundException e) {
			LoggerHolder.error(TAG,"exception", e);
		}		
	}
}
