package com.zenrivio.monitor;

/**
 * Implemented by code that reacts when a watched process's foreground state flips.
 */
public interface ProcessStateListener {
    /**
     * Called when the watched process enters or leaves the foreground oom adj.
     */
    public void onAdjChanged();
}
