/*
 * Runnable queued by DevicePushFactory.uploadPushToken. When the background worker runs it, it
 * sends its token through the given handler.
 */
package com.zenrivio.DeviceMessaging;

class PushTokenTask implements Runnable {
	final DevicePushFactory outerFactory;
	final DevicePushHandler handler;
	final String token;

	PushTokenTask(DevicePushFactory outerfactory, DevicePushHandler dhandle,
			String token) {
		this.outerFactory = outerfactory;
		this.handler = dhandle;
		this.token = token;
	}

	@Override
	public void run() {
		handler.SendPushTokenToServer(this.token);
	}
}
