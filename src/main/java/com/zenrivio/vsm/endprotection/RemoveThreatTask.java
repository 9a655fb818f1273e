/*
 * Runs on the UI thread once a threat removal has finished: on success it closes the blocking
 * screen, otherwise it shows a toast naming the threat that could not be removed.
 */
package com.zenrivio.vsm.endprotection;

import android.widget.Toast;

import com.zenrivio.app.ToastUtils;
import com.zenrivio.res.StringIds;

class RemoveThreatTask implements Runnable {
	final ThreatRemovalListener listener;
    final boolean isSuccess;

    RemoveThreatTask(ThreatRemovalListener listener, boolean isSuccess) {
		this.listener = listener;
		this.isSuccess = isSuccess;
	}

	@Override
	public void run() {
		// listener.packageName holds the threat URI built in uninstallPackage, which also sets
		// blocked.threatMgr before the removal starts, so the failure lookup uses both.
		if (isSuccess)
			listener.blocked.finish();
		else
			ToastUtils.makeText(listener.blocked, listener.blocked.getResources().getString(
					StringIds.vsm_str_fail_to_remove_threat, listener.blocked.threatMgr.getThreat(
							listener.packageName).getDescription()), Toast.LENGTH_SHORT).show();
	}
}
