package com.zenrivio.notificationtray.listener;

/**
 * Told when a tray notification it registered for is cancelled.
 */
public interface TrayListener {
    void onCancel(int flags, int id);
}
