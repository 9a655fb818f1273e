/*
 * Returned by ReputationQuery.query, exposing only a cancel operation.
 */
package com.zenrivio.cloudscan.sync;

public interface ScanHandle {

    void cancel();

}
