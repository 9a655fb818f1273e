/*
 * Runnable that dismisses its balloon. The balloon posts it as both callback and token, which lets
 * dismiss() cancel it.
 */
package com.zenrivio.activityplugins;

class BalloonDismissTask implements Runnable {
    final NotificationBalloon balloon;
    
    BalloonDismissTask(NotificationBalloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public void run () {
        balloon.dismiss();
    }
};
