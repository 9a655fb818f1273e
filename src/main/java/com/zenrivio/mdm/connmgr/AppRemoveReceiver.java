/*
 * Receives package-removal broadcasts and forwards each removed package name to registered
 * PackageRemovedListener objects. onReceive hands the Intent to a ReceiverTask on
 * BackgroundWorker, which later calls notifyListeners off the broadcast thread, so the listeners
 * list is shared between threads and guarded by lock.
 */
package com.zenrivio.mdm.connmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.concurrent.BackgroundWorker;

import java.util.LinkedList;
import java.util.List;

public class AppRemoveReceiver extends BroadcastReceiver
{

    public void addListener(PackageRemovedListener listener)
    {
        synchronized (lock)
        {
            // Duplicates are rejected by equals, so registering the same listener twice still
            // gives one callback per removal.
            if (listeners.contains(listener) == false)
            {
                listeners.add(listener);
            }
        }
    }

    public String getPackageName(Intent intent)
    {
        String name = intent.getDataString();
        // Strips the URI scheme, e.g. "package:com.example.app" becomes "com.example.app"; data
        // without that prefix is returned unchanged.
        if (name.startsWith("package:"))
        {
            name = name.substring("package:".length());
        }
        return name;
    }

    protected void notifyListeners(Intent intent)
    {
        List<PackageRemovedListener> removedListeners;
        synchronized (lock)
        {
            // Copies the list under the lock so callbacks run without holding it and may add or
            // remove listeners without disturbing this loop.
            removedListeners = new LinkedList<PackageRemovedListener>(listeners);
        }

        for (PackageRemovedListener listener : removedListeners)
        {
            listener.onPackageRemoved(getPackageName(intent));
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        if (intent != null)
        {
            ReceiverTask task = new ReceiverTask(this, intent);
            BackgroundWorker.submitWithPriority(task, 1);
        }
    }

    public void removeListener(PackageRemovedListener listener)
    {
        synchronized (lock)
        {
            listeners.remove(listener);
        }
    }

    protected List<PackageRemovedListener> listeners = new LinkedList<PackageRemovedListener>();

    protected Object lock = new Object();
}
