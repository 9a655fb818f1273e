/*
 * Singleton that forwards screen views, fragment views and events to a Google Analytics tracker.
 * initialize() must run before any hit can be sent: on its first call it keeps the application
 * context and runs configure(). configure() reads the tracking id, analytics mode and dispatch
 * interval from ConfigManager and installs the tracker as the default one. Each track method drops
 * its hit while the tracker is unset or analytics mode is off.
 */
package com.zenrivio.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.wsstorage.ConfigManager;

public class AnalyticsTracker {
	private static AnalyticsTracker instance;
	private Context context;
	private String trackingId;
	private boolean enabled = false;

	private Tracker tracker;
	private int dispatchIntervalSecs = 60;

	public static final String TAG = AnalyticsTracker.class.getSimpleName();

	private AnalyticsTracker() {

	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards; there is no
	 * locking around the check.
	 */
	public static AnalyticsTracker getInstance() {
		if (instance == null)
			instance = new AnalyticsTracker();
		return instance;
	}

	public void initialize(Context context) {
		if (context == null)
			LoggerHolder.error(TAG, "Context cannot be null");

		// Only the first call configures the tracker; later calls are ignored, so configuration is
		// read once for the instance.
		if (this.context == null) {
			this.context = context.getApplicationContext();
			configure();
		}
	}

	private void configure() {
		ConfigManager config = ConfigManager.getInstance(context);
		trackingId = config.getAnalyticsKey();
		// Without a tracking id, enabled stays false and the interval keeps its default of 60
		// seconds, so every hit is dropped.
		if (trackingId != null) {
			enabled = config.isAnalyticsMode();
			dispatchIntervalSecs = config.getDispatchInterval();
		}

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.getTracker(trackingId);
		analytics.setDefaultTracker(tracker);
		// Queued hits are dispatched every dispatchIntervalSecs seconds.
		GAServiceManager.getInstance().setLocalDispatchPeriod(dispatchIntervalSecs);

	}

	public void onActivityPause(Activity activity) {
	}

	/**
	 * Hits are sent only after initialize() and only in analytics mode.
	 */
	public void trackScreen(Activity activity) {
		if (tracker == null || !enabled)
			return;
		tracker.send(MapBuilder.createAppView()
				.set("&cd", activity.getLocalClassName()).build());
	}

	public void trackFragment(Activity activity, Fragment fragment) {
		if (tracker == null || !enabled)
			return;
		MapBuilder dimensions = MapBuilder.createAppView();
		// Unlike trackScreen, which sends getLocalClassName(), this sends the activity's simple
		// class name as &cd and the fragment's simple class name as &dp.
		dimensions.set("&cd", activity.getClass()
				.getSimpleName());
		dimensions.set("&dp",
				fragment.getClass().getSimpleName());
		tracker.send(dimensions.build());
	}

	public void trackEvent(String category, String action, String label, long val) {
		// Events sent before initialize() or outside analytics mode are dropped.
		if (tracker != null && enabled)
			tracker.send(MapBuilder.createEvent(category, action, label, val).build());
	}
}
