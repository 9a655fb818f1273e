/*
 * Keeps one process-wide manager that decides when user action reports may be collected and sent.
 * On first use it loads stored settings. If reporting is allowed, it builds a schedule from the
 * stored period, day and time offset, picks and stores a random offset the first time, and hands
 * the schedule to an AlarmScheduler. onUserAction records keep or remove decisions for highly
 * rated apps in ReportDatabase. onNetworkChanged starts ReportSender only when reporting is
 * allowed, the network fits the Wi-Fi-only setting and a stored flag is set.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrivio.cloudscan.mc20.scheduler.AlarmScheduler;
import com.zenrivio.cloudscan.mc20.scheduler.ScheduleConfig;
import com.zenrivio.debug.LoggerHolder;

import java.util.Random;

public class ActionReportManager {

	private Context context = null;
	/**
	 * Created lazily by getInstance, which is synchronized so concurrent first calls build only
	 * one manager.
	 */
	private static ActionReportManager instance = null;
	private Preferences2 scheduler = null;
	private AlarmScheduler store = null;
	private ScheduleEventReceiver reportHelper = null;
	/**
	 * Guards only the read inside canReport.
	 */
	private Object lock = new Object();

	private ActionReportManager(Context context) {
		// Keeps the application context, so the singleton does not hold on to the caller's
		// shorter-lived context.
		this.context = context.getApplicationContext();
	}

	public static synchronized ActionReportManager getInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null !");
		}

		if (instance == null) {
			instance = new ActionReportManager(context);
			// initScheduler needs the instance's context, so it runs right after construction and
			// only once.
			instance.initScheduler();
		}
		return instance;
	}

	private void initScheduler() {
		// Must be set before canReport below, which otherwise falls back to true.
		scheduler = SettingsProvider.getSettings(context);
		store = new AlarmScheduler(context);

		if (canReport()) {
			scheduleReport();
		}
	}

	private void scheduleReport() {
		ScheduleConfig schedule = newSchedule();
		// -1 is the read default for a missing offset, so this branch runs only until an offset
		// has been stored; later starts reuse the saved period, day and offset.
		if (schedule.timeOffset == -1L) {
			schedule.timeOffset = randomDelay();
			scheduler.writeIntValue(schedule.period);
			scheduler.writeIntSecondary(schedule.weekDay);
			scheduler.writeTimestamp(schedule.timeOffset);
			LoggerHolder.verbose("ActionReportManager", "set schedule, interval:" + schedule.period);
			LoggerHolder.verbose("ActionReportManager", "set schedule, triggerDay:" + schedule.weekDay);
			LoggerHolder.verbose("ActionReportManager", "set schedule, triggerTime:" + schedule.timeOffset);
		}
		// One receiver is created and then reused on every later call.
		if (reportHelper == null) {
			reportHelper = new ScheduleEventReceiver();
		}
		store.start(schedule, reportHelper);
	}

	private boolean isNetworkAvailable() {
		boolean available = false;

		if (context != null) {
			ConnectivityManager cm =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				// In Wi-Fi-only mode a connected mobile network still counts as unavailable.
				if (isWifiOnly()) {
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						available = true;
					}
				} else {
					available = true;
				}

			}
		}

		return available;
	}

	private ScheduleConfig newSchedule() {
		ScheduleConfig schedule =  new ScheduleConfig();
		schedule.period = scheduler.readIntOrDefault(1);
		schedule.weekDay = scheduler.readIntSecondary(2);
		schedule.timeOffset = scheduler.readLongOrDefault(-1L);

		return schedule;
	}
	private long randomDelay() {
		long minTime = scheduler.readStoredTimeOrDefault(7200L);
		long maxTime = scheduler.readLongFallback(21601L);
		// The offset is uniform in [min, max): if the two reads return 7200 and 21601, the width
		// is 14401 and the result falls between 7200 and 21600.
		return minTime + new Random().nextInt((int) (maxTime - minTime));
	}

	public boolean canReport() {
		synchronized (lock) {
			boolean ret = true;
			if (context != null && scheduler != null) {
				// Before initScheduler sets scheduler, reporting counts as allowed.
				ret = scheduler.readBooleanOrDefault(true);
			}
			return ret;
		}
	}

	public boolean isWifiOnly() {
		if (context != null && scheduler != null) {
			return scheduler.readBooleanSecondary(true);
		}
		return true; // defaults to Wi-Fi only
	}

	/**
	 * Records that the user kept or removed an app the cloud rated 3 or 4: trust and privacy
	 * ratings each add their own flag (1/2 privacy keep/uninstall, 4/8 trust keep/uninstall).
	 */
	public void onUserAction(String packageName, boolean keep) {
		ReportDatabase db = ReportDatabase.getInstance(context);
		ScanResult2 r = db.findInfo(packageName, 15);
		// Nothing is recorded without a stored app hash.
		if (r == null || r.appInfo == null || r.appInfo.appHash == null) {
			return;
		}
		int flags = 0;
		if (r.packageKey != null && r.packageKey.rating >= 3) {
			// Example: both keys rated 3 or more and keep true gives flags 1 | 4 = 5; the same
			// ratings with keep false give 2 | 8 = 10.
			flags |= keep ? 1 : 2;
		}
		if (r.devKey != null && r.devKey.rating >= 3) {
			flags |= keep ? 4 : 8;
		}
		// No row is added when neither key reaches rating 3.
		if (flags != 0) {
			db.addReport(r.appInfo, flags);
		}
	}

	public void onNetworkChanged() {
		if (context != null && canReport()) {
			if (isNetworkAvailable() && scheduler != null) {
				// Sending also waits for a stored flag whose read default is false.
				if (scheduler.readFlagOrDefault(false)) {
					ReportSender.startSending(context);
				}
			}
			LoggerHolder.verbose("ActionReportManager", "onNetworkChanged ");
		}
	}

}
