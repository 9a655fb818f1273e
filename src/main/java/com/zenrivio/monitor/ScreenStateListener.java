package com.zenrivio.monitor;

public interface ScreenStateListener {

    /**
     * Receives true when the screen turned on and false when it turned off.
     */
    public void onScreenStateChanged(boolean on);
}
