/*
 * Holds the process-wide list of push handler factories and resolves the handler that serves a
 * given push provider. Factories arrive through addChild. initialize then takes each provider in
 * DevicePushServiceProvider, finds the first factory that yields a handler, and tells that handler
 * to register. uploadPushToken hands the token send to BackgroundWorker, so it does not run on the
 * caller's thread.
 */
package com.zenrivio.DeviceMessaging;

import android.content.Context;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.InflatableParent;

import java.util.LinkedList;

public class DevicePushFactory implements ManagedComponent,
		InflatableParent<Object> {
	private final LinkedList<DevicePushHandlerFactory> handlers;
	static Context appContext;
	static DevicePushFactory instance = null;

	private DevicePushFactory(Context context) {
		handlers = new LinkedList<DevicePushHandlerFactory>();
		appContext = context;
	}

	/**
	 * Only the first call captures the context. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static DevicePushFactory getInstance(Context context) {
		if (instance == null) {
			instance = new DevicePushFactory(context);
		}
		return instance;
	}

	public DevicePushHandler findDevicePushHandler(Context context,
			DevicePushConstants.DevicePushServiceProvider pushserviceprovider) {
		synchronized (handlers) {
			// Factories are asked in the order they were added, and the first non-null handler
			// wins. With no factories, or none serving the provider, the result is null.
			for (DevicePushHandlerFactory factory : handlers) {
				DevicePushHandler dptokenhandler = factory
						.createDevicePushHandler(context, pushserviceprovider);
				if (dptokenhandler != null) {
					return dptokenhandler;
				}
			}
		}
		return null;
	}

	/**
	 * Uploads the push token to the server in the background
	 */
	public void uploadPushToken(DevicePushHandler dhandle, String token) {
		BackgroundWorker.submit(new PushTokenTask(this, dhandle, token));
	}

	/**
	 * Adds a push handler factory to the list of handlers
	 */
	@Override
	public void addChild(Object component) {
		// Children of any other type are dropped without error.
		if (component instanceof DevicePushHandlerFactory) {
			handlers.add((DevicePushHandlerFactory) component);
		}
	}

	@Override
	public String getName() {
		return "devicepush-factory";
	}

	@Override
	public void onConfigurationChanged() {
	}

	@Override
	public void onInflateFinished() {
	}

	@Override
	public void onLowMemory() {
	}

	/**
	 * Runs once the factories are added: each served provider registers the device.
	 */
	@Override
	public void initialize() {
		for (DevicePushConstants.DevicePushServiceProvider provider
				: DevicePushConstants.DevicePushServiceProvider.values()) {
			DevicePushHandler handler = findDevicePushHandler(appContext, provider);
			if (handler != null) {
				handler.RegisterDevicePush();
			}
		}
	}
}
