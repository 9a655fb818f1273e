/*
 * Receives the outcome of one reputation query for a CloudAppScanner. onResult runs per package
 * path: it removes that path's pending object and passes the built result and a malicious flag to
 * the owner's listener. onProgress drops this callback's handle from activeTasks.
 */
package com.zenrivio.dsf.scan.impl;

import com.zenrivio.cloudscan.sync.ScanCallback2;
import com.zenrivio.cloudscan.sync.ScanResult2;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;

class CloudScanCallback implements ScanCallback2 {
	final CloudAppScanner owner;

	CloudScanCallback(CloudAppScanner ca) {
		owner = ca;
	}

	@Override
	public void onProgress(int current) {
		// remove completed handle
		synchronized (owner.activeTasks) {
			owner.activeTasks.remove(this);
		}
		LoggerHolder.info("CloudAppScanner", "Cloud scan task finished");
	}

	@Override
	public void onResult(int ret, String path, ScanResult2 result) {
		ScanObj scanObj = null;
		synchronized(owner.pendingObjs) {
			scanObj = owner.pendingObjs.remove(path);
		}

		// A path not found in pendingObjs, such as one already reported, produces a failure and no
		// result.
		if (scanObj == null) {
			if (owner.listener != null) {
				owner.listener.onScanFailed(owner, scanObj, "scanObj is null");
			}
			return;
		}

		// Any nonzero rating marks the app malicious, even one that buildScanResult turns into no
		// threat, such as rating 2.
		final boolean malicious = result != null && result.devKey != null && result.devKey.rating != 0;
		final ScanResult sResult = owner.buildScanResult((AppScanObj) scanObj, result);
		if (owner.listener != null) {
			owner.listener.onScanResult(owner, scanObj, sResult, malicious);
		}
	}
}
