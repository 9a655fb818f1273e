/*
 * Records the outcome of a package delete and wakes any thread waiting on this object's monitor.
 */
package com.zenrivio.utils;

import android.content.pm.IPackageDeleteObserver;

final class AppManager$PackageDeleteObserver extends IPackageDeleteObserver.Stub  {
	private boolean deleted = false;
	private boolean finished = false;

	private AppManager$PackageDeleteObserver() {
	}

	@Override
	public void packageDeleted(String pkg, int returnCode) {
		// Only a return code of 1 counts as deleted; every other code is recorded as a failure.
		deleted = 1==returnCode;
		markFinished();
	}

	public void packageDeleted(boolean succeeded) {
		deleted = succeeded;
		markFinished();
	}

	private void markFinished() {
		synchronized(this) {
			finished = true;
			this.notifyAll();
		}
	}
}
