package com.zenrivio.AmazonDevicePush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.zenrivio.DeviceMessaging.DevicePushConstants;
import com.zenrivio.DeviceMessaging.DevicePushFactory;
import com.zenrivio.DeviceMessaging.DevicePushHandler;
import com.zenrivio.command.Command;
import com.zenrivio.command.CommandParser;
import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.exceptions.SMSCommandException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Receives ADM registration events and push messages.
 */
public class AmazonPushMessageHandler extends ADMMessageHandlerBase {

	private static final String TAG = "AmazonPushMessageHandler";

	/**
	 * The platform needs the no-argument constructor to create the service. It passes this class's
	 * name on to the base class.
	 */
	public AmazonPushMessageHandler() {
		super(AmazonPushMessageHandler.class.getName());
	}

	public AmazonPushMessageHandler(String className) {
		super(className);
	}

	/**
	 * Parses the push message into commands and executes them.
	 */
	private void executeCommand(final String cmd) {
		try {
			// A parse failure is logged at verbose level and no command runs.
			final Command[] arrCommand = CommandParser.parseCommands(this.getApplicationContext(), cmd, "", true);
			executeCommand(arrCommand);
		} catch (SMSCommandException e) {
			LoggerHolder.verbose(TAG, "executeCommand()", e);
		}
	}

	/**
	 * Each non-null command runs on a background worker, independent of the others. Null entries
	 * are only logged, and an empty array does nothing.
	 */
	private void executeCommand(final Command[] arrCommand) {
		for (final Command command : arrCommand) {
			LoggerHolder.verbose(TAG, "executeCommand ");
			if (command != null) {
				BackgroundWorker.submit(new Runnable() {
					@Override
					public void run() {
						LoggerHolder.verbose(TAG, "executeCommand inside thread " + command.toString());
						command.execute();
					}
				});
			} else {
				LoggerHolder.verbose(TAG, "executeCommand null");
			}
		}
	}

	/**
	 * Generate MD5 checksum for the received message and compare it with the md5 value received from ADM
	 */
	private boolean verifyMD5Checksum(Bundle extras) {
		// Every remaining extra is read with getString, so an extra that is not a string adds a
		// null value to the map.
		Set<String> keys = extras.keySet();
		Map<String, String> mapMessageArgs = new HashMap<String, String>();

		// Copy all the data items received from ADM to a Map
		for (String key : keys) {
			// These two entries are left out of the checksum.
			if (key.equals("adm_message_md5") || key.equals("collapse_key")) {
				continue;
			} else {
				mapMessageArgs.put(key, extras.getString(key));
			}
		}

		// Calculate MD5 checksum for the data received from ADM
		AmazonPushMD5ChecksumCalculator md5Calculator = new AmazonPushMD5ChecksumCalculator();
		String calcMD5 = md5Calculator.calculateChecksum(mapMessageArgs);
		LoggerHolder.info(TAG, "AmazonPushMessageHandler:onMessage App md5: " + calcMD5);

		// MD5 value sent by ADM
		String admMD5 = extras.getString("adm_message_md5");
		LoggerHolder.info(TAG, "AmazonPushMessageHandler:onMessage ADM md5: " + admMD5);

		// A missing digest on either side counts as a failure. Surrounding whitespace is ignored
		// when the two digests are compared.
		if (admMD5 == null || calcMD5 == null || !(admMD5.trim().equals(calcMD5.trim()))) {
			LoggerHolder.verbose(TAG,
					"AmazonPushMessageHandler:onMessage MD5 checksum verification failure. Message received with errors");
			return false;
		}
		return true;
	}

	@Override
	protected void onMessage(Intent intent) {

		LoggerHolder.info(TAG, "AmazonPushMessageHandler:onMessage");

		// A message with no extras, or one that fails the checksum, is dropped without a
		// heartbeat.
		final Bundle extras = intent.getExtras();

		// Check MD5 Checksum
		if (extras == null || !verifyMD5Checksum(extras)) {
			return;
		}
		// "Message" holds the command text. A null or empty value leads to a heartbeat instead.
		String strmessage = extras.getString("Message");

		DevicePushFactory factory = DevicePushFactory.getInstance(this.getApplicationContext());
		// The first registered factory that returns a handler for AMAZON supplies it.
		DevicePushHandler handler = factory.findDevicePushHandler(this.getApplicationContext(),
				DevicePushConstants.DevicePushServiceProvider.AMAZON);

		if (TextUtils.isEmpty(strmessage)) {
			LoggerHolder
					.verbose(
							TAG,
							"onMessage Unable to extract message data.Make sure that msgKey and timeKey values match data elements of your JSON message");
			// No message data: trigger a heartbeat instead
			handler.RunHeartBeat();
		} else {
			LoggerHolder.verbose(TAG, strmessage);
			// check for the build tag
			if (!(TextUtils.isEmpty(strmessage))
					&& (CommandParser.hasBuildTag(this.getApplicationContext(), strmessage))) {
				// Only messages tagged for this build are parsed into commands.
				executeCommand(strmessage);
			} else {
				// Message carries no commands for this build: trigger a heartbeat instead
				handler.RunHeartBeat();
			}
		}
	}

	@Override
	protected void onRegistered(String newRegistrationId) {
		LoggerHolder.info(TAG, "AmazonPushMessageHandler:onRegistered");
		LoggerHolder.info(TAG, newRegistrationId);
		// The new registration id is uploaded on a background worker through the AMAZON handler.
		// Unregistration and registration errors are only logged.
		DevicePushFactory factory = DevicePushFactory.getInstance(this.getApplicationContext());
		factory.uploadPushToken(factory.findDevicePushHandler(this.getApplicationContext(),
				DevicePushConstants.DevicePushServiceProvider.AMAZON), newRegistrationId);
	}

	@Override
	protected void onUnregistered(String oldRegistrationId) {
		LoggerHolder.info(TAG, "AmazonPushMessageHandler:onUnregistered");
	}

	@Override
	protected void onRegistrationError(String error) {
		LoggerHolder.error(TAG, "AmazonPushMessageHandler:onRegistrationError " + error);
	}
}
