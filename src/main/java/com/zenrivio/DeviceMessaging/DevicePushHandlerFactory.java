/*
 * DevicePushFactory treats a null return as "provider not served" and tries the next factory.
 */
package com.zenrivio.DeviceMessaging;

import android.content.Context;

import com.zenrivio.inflater.Inflatable;

public interface DevicePushHandlerFactory extends Inflatable {
	public DevicePushHandler createDevicePushHandler(Context context, DevicePushConstants.DevicePushServiceProvider pushserviceprovider);
}
