package com.zenrivio.activityplugins;

/**
 * Listener that will be notified when the balloon is dismissed.
 */
public interface BalloonDismissListener{

    /**
     * Will be invoked when the balloon is dismissed. 
     */
    public void onDismiss();
}
