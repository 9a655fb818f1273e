package com.zenrivio.AmazonDevicePush;

import com.amazon.device.messaging.ADMMessageReceiver;

/**
 * The app's ADM receiver (manifest): hands registrations and messages to AmazonPushMessageHandler.
 */
public class AmazonPushMessageReceiver extends ADMMessageReceiver {
	public AmazonPushMessageReceiver() {
		super(AmazonPushMessageHandler.class);
	}
}
