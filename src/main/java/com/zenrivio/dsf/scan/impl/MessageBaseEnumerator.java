/*
 * Supplies the shared iteration logic for message enumerators, where subclasses supply
 * nextScanObj() and hasNext()/next() manage a single prefetched object. Both calls return nothing
 * on devices without the telephony feature unless the model is "sdk" or "google_sdk". next() tags
 * each object with the current progress and sets its flags to the message id.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;

public abstract class MessageBaseEnumerator implements ContentEnumerator {
	protected Context context = null;
	protected Uri uri = null;
	protected ScanObj currentObj = null;
	protected float progress = 0;
	protected int position = 0;
	/**
	 * A value of -1 means no lower bound on message ids. MmsMessageEnumerator queries only ids
	 * above lastId when it is positive.
	 */
	protected int lastId = -1;
	private float weight = 0.5f;
	private int messageId;

	public MessageBaseEnumerator(Context context, String uri) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}

		this.uri = Uri.parse(uri);
	}

	/**
	 * The value is applied as flags to every object that next() returns.
	 */
	public final void setMessageId(int msgId) {
		messageId = msgId;
	}

	@Override
	public float getWeight() {
		return weight;
	}

	@Override
	public boolean hasNext() {
		boolean result = false;

		// The test is no telephony on a model that is neither "sdk" nor "google_sdk". When it
		// holds, hasNext() is false.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
				&& !(Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) ) {
			// Device has no feature telephony, message oas disabled
			LoggerHolder.verbose("MessageBaseEnumerator", "Device has no feature telephony, message OAS disabled");
		} else {
			if (currentObj == null) {
				currentObj = nextScanObj();
			}

			result = (currentObj != null);
		}

		return result;
	}

	@Override
	public ScanObj next() {

		ScanObj obj = null;

		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
				&& !(Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) ) {
			LoggerHolder.verbose("MessageBaseEnumerator", "Device has no feature telephony, message OAS disabled");
		} else {
			// Consumes the object prefetched by hasNext() if there is one.
			obj = currentObj;

			if (currentObj == null) {
				obj = nextScanObj();
			}

			if (obj != null) {
				obj.setProperty("DeviceContentEnumerator.Progress", progress);
				obj.setFlags(messageId);
			}
			LoggerHolder.verbose("MessageBaseEnumerator", "progress : " + this.progress);
			// Clearing the prefetched object makes the next hasNext() fetch a fresh one.
			currentObj = null;
		}
		return obj;
	}

	protected abstract ScanObj nextScanObj();
}
