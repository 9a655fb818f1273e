/*
 * Runnable that carries one broadcast Intent to a worker thread and there asks its
 * AppRemoveReceiver to notify listeners.
 */
package com.zenrivio.mdm.connmgr;

import android.content.Intent;

class ReceiverTask implements Runnable
{

    ReceiverTask(AppRemoveReceiver receiver, Intent intent)
    {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        receiver.notifyListeners(intent);
    }

    final Intent intent;

    final AppRemoveReceiver receiver;
}
