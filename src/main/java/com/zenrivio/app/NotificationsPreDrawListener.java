/*
 * One-shot pre-draw listener on the notifications drawer. Its first pre-draw posts a
 * NotificationsLayoutTask.
 */
package com.zenrivio.app;

import android.view.ViewTreeObserver;

import com.zenrivio.concurrent.UiThreadRunner;

class NotificationsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NotificationsActivity activity;
    
    NotificationsPreDrawListener(NotificationsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onPreDraw() {
        // Removing itself first means the layout update is posted only once. Returning true lets
        // this draw go ahead.
        activity.slidingDrawer.getViewTreeObserver().removeOnPreDrawListener(this);
        UiThreadRunner.post(new NotificationsLayoutTask(this));
        return true;
    }
}
