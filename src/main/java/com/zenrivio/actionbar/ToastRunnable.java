/*
 * Posted through UiThreadRunner by ActionBarPlugin.handleLoggingClicks. It shows the messageId
 * string resource as a long toast.
 */
package com.zenrivio.actionbar;

import android.content.Context;
import android.widget.Toast;

import com.zenrivio.app.ToastUtils;

final class ToastRunnable implements Runnable {
    final Context context;
    final int messageId;

    ToastRunnable(Context context, int messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        ToastUtils.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }
}
