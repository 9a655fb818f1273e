package com.zenrivio.notificationtray;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Content of a notification row: inflated when the row is bound, released when it is recycled.
 */
public interface NotificationView {
    View inflate(LayoutInflater inflater);

    void release();
}
