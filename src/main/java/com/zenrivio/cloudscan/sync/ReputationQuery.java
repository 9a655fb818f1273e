/*
 * Starts a lookup for app names, reporting through a ScanCallback2.
 */
package com.zenrivio.cloudscan.sync;

import java.util.List;

public interface ReputationQuery {

    ScanHandle query(List<String> apps, CancelToken token,
            ScanCallback2 callback) throws Exception;

}
