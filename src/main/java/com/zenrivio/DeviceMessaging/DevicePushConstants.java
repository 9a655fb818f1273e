package com.zenrivio.DeviceMessaging;

/**
 * Names shared by the push-service handlers.
 */
public class DevicePushConstants {
	/**
	 * The push services a DevicePushHandlerFactory may serve.
	 */
	public enum DevicePushServiceProvider {
		AMAZON
	}
}
