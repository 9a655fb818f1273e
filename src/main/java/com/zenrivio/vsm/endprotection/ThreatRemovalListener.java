/*
 * Receives the result of the delete request made in VSMAppBlocked.uninstallPackage and hands it to
 * the activity's UI thread as a RemoveThreatTask.
 */
package com.zenrivio.vsm.endprotection;

import com.zenrivio.vsm.sdk.ScanType;

class ThreatRemovalListener implements ScanType {
	final VSMAppBlocked blocked;
	final String packageName;

	ThreatRemovalListener(VSMAppBlocked blocked, String name) {
		this.blocked = blocked;
		this.packageName = name;
	}

	@Override
	public void onFinished(String name, boolean isSuccess) {
		// Posted to the UI thread because the task finishes the activity or shows a toast.
		this.blocked.runOnUiThread(new RemoveThreatTask(this, isSuccess));
	}
}
