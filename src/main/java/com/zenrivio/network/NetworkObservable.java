package com.zenrivio.network;

import android.database.Observable;

class NetworkObservable extends Observable<NetworkListener> {

    /**
     * Listeners run while the observer list is locked, so registration from other threads waits
     * until they finish.
     */
    public void notifyNetworkChanged() {
        synchronized (this.mObservers) {
            for (NetworkListener observer : mObservers) {
                observer.onNetworkChanged();
            }
        }
    }

    /**
     * Read under the same lock that guards registration and notification.
     */
    public int getObserverCount() {
        synchronized (this.mObservers) {
            return this.mObservers.size();
        }
    }
}
