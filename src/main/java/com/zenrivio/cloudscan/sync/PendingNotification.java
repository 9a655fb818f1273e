package com.zenrivio.cloudscan.sync;

/**
 * Represents an item which requires a pending callback after a batch
 * completes
 */
class PendingNotification {
	
    /**
     * Error callbacks use packageName and result callbacks use result.
     */
    final SyncQueue owner;
    ScanCallback callback;
    String packageName;
    ScanResult2 result;
    
    PendingNotification(SyncQueue owner) {
    	this.owner = owner;
    }
}
