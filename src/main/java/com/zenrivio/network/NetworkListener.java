package com.zenrivio.network;

public interface NetworkListener {

    /**
     * Called on each connectivity broadcast with no details, so implementers must query the state
     * again.
     */
    public void onNetworkChanged();
}
