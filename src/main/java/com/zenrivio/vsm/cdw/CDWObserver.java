/*
 * Keeps one shared observer holding the first Context it was given; dispatch hands its raw
 * arguments to a ScanReportTask on the background worker.
 */
package com.zenrivio.vsm.cdw;

import android.content.Context;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;

public class CDWObserver {

	private static Object lock = new Object();
	private static CDWObserver instance = null;
	Context context = null;

	public CDWObserver(Context ctx) {
		super();
		context = ctx;
	}

	public static CDWObserver getInstance(Context context) {
		synchronized (CDWObserver.lock) {
			if (instance == null) {
				if (context == null) {
					// Nothing is created without a context; a later call that supplies one still
					// builds the instance.
					return null;
				}
				LoggerHolder.verbose("VSMCDWObserver", "New VSMCDWObserver instance");
				instance = new CDWObserver(context);
			}
			return instance;
		}
	}

	public void dispatch(Object... args) {
		BackgroundWorker.submit(new ScanReportTask(this, args));
	}
}
