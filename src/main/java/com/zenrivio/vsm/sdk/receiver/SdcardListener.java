package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Callback that SdcardBroadcastReceiver calls with each intent it dispatches.
 */
public interface SdcardListener {
	public void onReceive(Context context, Intent intent);
}
