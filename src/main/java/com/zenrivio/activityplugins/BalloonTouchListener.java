/*
 * Touch interceptor for the balloon's popup window. A touch outside the popup dismisses the
 * balloon and is consumed. Every other touch returns false, so the popup handles it as usual.
 */
package com.zenrivio.activityplugins;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class BalloonTouchListener implements OnTouchListener {
    final NotificationBalloon balloon;
    
    BalloonTouchListener(NotificationBalloon balloon) {
        this.balloon = balloon;
    }
    
    @Override
    public boolean onTouch (View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            balloon.dismiss();
            return true;
        }
        return false;        
    }
};
