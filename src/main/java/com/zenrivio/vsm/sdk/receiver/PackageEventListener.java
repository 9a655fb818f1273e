/*
 * Callback that PackageBroadcastReceiver calls with each package intent it handles.
 */
package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;

public interface PackageEventListener {
	public void onReceive(Context context, Intent intent);
}
