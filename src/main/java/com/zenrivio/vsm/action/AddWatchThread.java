/*
 * Runs on a background thread and adds a filesystem watch for one path to the service's watcher.
 * It retries after each FilesystemException until the service's maxWatchRetries is reached, and
 * does nothing when the watcher is null.
 */
package com.zenrivio.vsm.action;

import com.intel.asf.FilesystemException;
import com.zenrivio.debug.LoggerHolder;

class AddWatchThread extends Thread {
	final AsfEventService service;
	String path = "";

	public AddWatchThread(AsfEventService service, String path) {
		super();
		this.service = service;
		this.path = path;
	}

	@Override
	public void run() {
		int i = 0;

		if (service.fileWatcher != null) {
			LoggerHolder.verbose("ASFEventService", (new StringBuilder())
					.append("Path to Monitor ").append(path).toString());
			// Retry adding the watch until it succeeds or the retry limit is reached
			while (i < service.maxWatchRetries) {
				try {
					// The first success returns at once. A retry limit of zero or less means no
					// attempt is made.
					service.fileWatcher.addWatch(path, 0);
					return;
				} catch (FilesystemException e) {
					// Each failure goes to the service before the counter advances, so a limit of
					// 3 can report up to three exceptions.
					service.onFilesystemException(e);
					LoggerHolder.verbose("ASFEventService", "Error in add watch: " + e.toString());
					i++;
				}
			}
		}
		
		return;
	}
}
