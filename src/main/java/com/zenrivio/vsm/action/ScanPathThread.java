/*
 * Runs on a background thread and resets the service's watcher. It then watches the given path,
 * or, when that path is null or empty, clears all watches and restores the default paths.
 */
package com.zenrivio.vsm.action;

import android.text.TextUtils;

class ScanPathThread extends Thread {
	final AsfEventService service;
	String path = "";

	public ScanPathThread(AsfEventService service, String path) {
		super();
		this.service = service;
		this.path = path;
	}

	@Override
	public void run() {
		service.resetWatcher();
		if (!TextUtils.isEmpty(path)) {
			service.watchPath(path);
		} else {
			service.clearWatches();
			service.watchDefaultPaths();
		}
	}
}
