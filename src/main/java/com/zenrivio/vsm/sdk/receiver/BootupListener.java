package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Callback that BootupBroadcastReceiver calls with each boot intent it dispatches.
 */
public interface BootupListener {
	public void onReceive(Context context, Intent intent);
}
