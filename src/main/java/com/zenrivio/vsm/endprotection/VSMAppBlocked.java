/*
 * Block page for one package, opened by BlockedAppManager through launch. It marks its package as
 * exempt with the manager, lets the user view the alert details or remove the threat, and closes
 * itself on resume once the threat manager no longer holds the threat. Removal goes through
 * ThreatMgr.reportDetection with a ThreatRemovalListener, and the result comes back as a
 * RemoveThreatTask on the UI thread.
 */
package com.zenrivio.vsm.endprotection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrivio.actionbar.ActionBarHost;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ActivityResultBroker;
import com.zenrivio.endprotection.AbsAppBlocked;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsmandroid.AlertDetails;

public class VSMAppBlocked extends AbsAppBlocked implements View.OnClickListener, ActionBarHost {
	/**
	 * launch the blocked activity
	 * @param ctx context
	 * @param pkg the package to block
	 */
	public static void launch(Context ctx, String pkg) {
		Intent intent = IntentUtils.createActionIntent(ctx,
				"mcafee.intent.action.vsm.VSMAppBlocked");
		intent.putExtra("com.zenrivio.endprotection.AbsAppBlocked.pkg", pkg);
		// launch is called with the manager's context, which need not be an activity, and Android
		// requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Looked up again from VirusScanMgr in each method that uses it; RemoveThreatTask reads it
	 * after uninstallPackage has set it.
	 */
	ThreatMgr threatMgr = null;

	@Override
	protected void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
		LoggerHolder.verbose("VSMAppBlocked", ".onCustomActivityResult " + requestCode + " " + resultCode);
		ActivityResultBroker.getInstance().dispatchResult(requestCode, resultCode, data);
	}

	@Override
	protected void uninstallPackage(String pkg) {
		String threatId = Threat.buildUri("application", pkg);
		threatMgr = (ThreatMgr) VirusScanMgr.getInstance(this).getService("sdk:ThreatMgr");
		if (threatMgr != null) {
			// The listener receives the threat URI, not the bare package name, and
			// RemoveThreatTask later passes that URI to getThreat.
			threatMgr.reportDetection("delete", threatId, this, new ThreatRemovalListener(this, threatId));
		}
	}

	@Override
	protected void ensureMenuRebuildTask() {
		final Intent intent = IntentUtils
				.createActionIntent(this, "mcafee.intent.action.settings.vsm");
		startActivity(intent);
	}

	@Override
	protected void showAlertDetails() {
		threatMgr = (ThreatMgr) VirusScanMgr.getInstance(this).getService("sdk:ThreatMgr");
		if (null != threatMgr) {
			Threat app = threatMgr.getThreat(Threat.buildUri("application", blockedPackage));
			AlertDetails.showAlert(this, app);
		}
	}

	@Override
	protected void initContentView() {
		// Marks the blocked package as exempt in the singleton manager.
		BlockedAppManager.getInstance(this).setExemptPackage(blockedPackage);
	}

	@Override
	protected void onUninstallStarted() {
	}

	@Override
	protected void onBlockedPaused() {
		// Asks the manager to schedule another lock check when the block page is paused.
		BlockedAppManager.getInstance(this).scheduleLockCheck2();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		threatMgr = (ThreatMgr) VirusScanMgr.getInstance(this).getService("sdk:ThreatMgr");
		if (threatMgr != null) {
			Threat app = threatMgr.getThreat(Threat.buildUri("application", blockedPackage));
			// No threat under this package's URI leaves nothing to block, so the page closes; if
			// the service is missing the page stays open.
			if (app == null) {
				finish();
			}
		}
	}

}
