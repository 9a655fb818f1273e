package com.zenrivio.AmazonDevicePush;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.DeviceMessaging.DevicePushConstants;
import com.zenrivio.DeviceMessaging.DevicePushHandler;
import com.zenrivio.DeviceMessaging.DevicePushHandlerFactory;

/**
 * Child of the "devicepush-factory" component that serves the AMAZON provider.
 */
public class AmazonPushHandlerFactory implements DevicePushHandlerFactory {

	public AmazonPushHandlerFactory(Context context, AttributeSet attrs) {
	}

	@Override
	public DevicePushHandler createDevicePushHandler(Context context,
			DevicePushConstants.DevicePushServiceProvider pushserviceprovider) {
		return pushserviceprovider == DevicePushConstants.DevicePushServiceProvider.AMAZON
				? AmazonDeviceMessaging.getInstance(context) : null;
	}
}
