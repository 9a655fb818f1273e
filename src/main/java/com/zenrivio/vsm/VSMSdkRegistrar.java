/*
 * Serves as the SDK's init callback. onBegin prepares the scan engine, then each service the SDK
 * registers reaches onServiceRegistered, which configures it by its key. Only the real-time
 * manager, which gets a scan policy, and the threat manager, which gets its action records, are
 * changed here.
 */
package com.zenrivio.vsm;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.dsf.threat.actions.CheckVanishedAppAction;
import com.zenrivio.dsf.threat.actions.CheckVanishedFileAction;
import com.zenrivio.dsf.threat.actions.CheckVanishedMessageAction;
import com.zenrivio.dsf.threat.actions.DeleteAppAction;
import com.zenrivio.dsf.threat.actions.DeleteFileAction;
import com.zenrivio.dsf.threat.actions.DeleteMessageAction;
import com.zenrivio.dsf.threat.actions.RemoveDeviceAdminAction;
import com.zenrivio.dsf.threat.actions.SysDeleteAppAction;
import com.zenrivio.dsf.threat.actions.SysRemoveDeviceAdminAction;
import com.zenrivio.dsf.threat.actions.TrustAppAction;
import com.zenrivio.mcs.engine.McsScanEngine;
import com.zenrivio.utils.FileUtils;
import com.zenrivio.vsm.action.ASFDeleteFileAction;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatRecord;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanInitCallback;
import com.zenrivio.vsmandroid.OasScanStrategy;

public class VSMSdkRegistrar implements VirusScanInitCallback {

	private Context appContext = null;

	public VSMSdkRegistrar(Context context, AttributeSet attrs) {
		appContext = context.getApplicationContext();
	}

	private void handleDeviceScanMgr(DeviceScanMgr dsMgr) {
	}

	private void handleRealtimeScanMgr(RealtimeScanMgr rtMgr) {
		// Installs a scan strategy built on the application context, so real-time scans follow it.
		rtMgr.setScanPolicy(new OasScanStrategy(appContext));
	}

	/**
	 * Registers eleven records, each wrapping an action with a number. Three actions check whether
	 * a threat vanished; the rest delete apps, files or messages, remove device admin, or trust an
	 * app.
	 */
	private void registerThreatActions(ThreatMgr threatMgr) {
		// Threat vanished
		threatMgr.addRecord(new ThreatRecord(new CheckVanishedAppAction(
				appContext), 10));
		threatMgr.addRecord(new ThreatRecord(new CheckVanishedFileAction(
				appContext), 10));
		threatMgr.addRecord(new ThreatRecord(new CheckVanishedMessageAction(
				appContext), 10));

		threatMgr.addRecord(new ThreatRecord(new DeleteAppAction(appContext),
				10));
		threatMgr.addRecord(new ThreatRecord(new DeleteFileAction(appContext),
				10));
		// The delete-file action from the vsm action package gets 8; the two Sys actions below get
		// 5 and the rest 10.
		threatMgr.addRecord(new ThreatRecord(new ASFDeleteFileAction(
				appContext), 8));
		threatMgr.addRecord(new ThreatRecord(new DeleteMessageAction(appContext),
				10));
		threatMgr
				.addRecord(new ThreatRecord(new RemoveDeviceAdminAction(
						appContext), 10));
		threatMgr
				.addRecord(new ThreatRecord(new SysRemoveDeviceAdminAction(
						appContext), 5));
		threatMgr.addRecord(new ThreatRecord(new SysDeleteAppAction(appContext),
				5));
		threatMgr.addRecord(new ThreatRecord(new TrustAppAction(appContext), 10));
	}

	private void handleUpdateMgr(McsUpdateMgr updateMgr) {
	}

	private void handleTrustedThreatMgr(TrustedThreatMgr trustedThreatMgr) {
	}

	/**
	 * The directory is created before initEnv, so the engine's directory exists when it is
	 * initialised with the config's environment atoms.
	 */
	private void initEngine() {
		FileUtils.makeDirs(ConfigUtils.getMcsDirPath(appContext));
		McsScanEngine.initEnv(appContext, VsmConfig.getInstance(
				appContext).getEnvAtoms(appContext));
	}

	@Override
	public void onBegin() {
		initEngine();
	}

	@Override
	public void onServiceRegistered(String nsKey, Object service) {
		// Each cast relies on the key naming the service's type, and keys not listed are ignored.
		if (nsKey.equals("sdk:DeviceScanMgr")) {
			handleDeviceScanMgr((DeviceScanMgr) service);
		} else if (nsKey.equals("sdk:RealtimeScanMgr")) {
			handleRealtimeScanMgr((RealtimeScanMgr) service);
		} else if (nsKey.equals("sdk:ThreatMgr")) {
			registerThreatActions((ThreatMgr) service);
		} else if (nsKey.equals("sdk:McsUpdateMgr")) {
			handleUpdateMgr((McsUpdateMgr) service);
		} else if (nsKey.equals("sdk:TrustedThreatMgr")) {
			handleTrustedThreatMgr((TrustedThreatMgr) service);
		}
	}

	@Override
	public void onEnd() {
	}
}
