/*
 * Starts a remote engine update through McsUpdateMgr and writes log records for its start and its
 * outcome. startUpdate submits the request with this object as the observer, and onFinish later
 * logs a success, with or without a new version, or a failure.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.mcs.engine.EngineUpdater;
import com.zenrivio.res.StringIds;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.utils.NamedEntry;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

/**
 * Submit asynchronous update task request.
 */
public class UpdateLauncher implements UpdateMgrObserver {
	private final Context context;
	
	public UpdateLauncher(final Context ctx) {
		context = ctx.getApplicationContext();
	}
	
	public Context getContext() {
		return context;
	}
	
	@Override
	public void onFinish(UpdateTask task) {
		if(task.getStatus() == McsUpdateMgr.Status.Succeeded) {
			// A null version selects the no-new-package record; otherwise the version is passed
			// into the record text.
			final String ver = EngineUpdater.getInstance().getVersion();
			if(ver == null)
				LogRecords.writeRecord(getContext(), StringIds
					      .vsm_str_log_record_manual_update_completed_no_new_pacakge);
			else
				LogRecords.writeRecord(getContext(), StringIds
					      .vsm_str_log_record_manual_update_completed_new_pacakge, ver);
		}
		else {
			// Any status other than Succeeded writes the failed record.
			LogRecords.writeRecord(getContext(), StringIds
				      .vsm_str_log_record_manual_update_failed);
		}
	}

	@Override
	public void onProgress(UpdateTask task) { }

	@Override
	public void onStart(UpdateTask task) {
		LogRecords.writeRecord(getContext(), StringIds
			      .vsm_str_log_record_manual_update_started);
	}

	public boolean startUpdate( ) {
		final McsUpdateMgr mcsMgr = (McsUpdateMgr) VirusScanMgr.getInstance(context).getService("sdk:McsUpdateMgr");
		// The update URL is read from VsmConfig each time an update starts.
		NamedEntry params = new NamedEntry("UpdateRemote", 
				2,
				VsmConfig.getInstance(context)
					.getUpdateUrl(), null);
		UpdateTask task = null;
		if( mcsMgr  != null ) {
			task = mcsMgr.startUpdate(params, this);
		}
		// True only when the update manager service exists and returned a task; the log records
		// come later through the observer callbacks.
		return (task!=null);
	}
}
