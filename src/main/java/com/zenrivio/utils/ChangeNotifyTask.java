/*
 * Runnable that, when run, notifies every observer registered with the shared ChangeNotifier.
 */
package com.zenrivio.utils;

final class ChangeNotifyTask implements Runnable {

    @Override
    public void run() {
        ChangeNotifier notifier = ChangeNotifier.getInstance();
        notifier.notifyChanged();
    }
}
