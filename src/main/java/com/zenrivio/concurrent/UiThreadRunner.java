package com.zenrivio.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main (UI) thread.
 */
public class UiThreadRunner {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void post(Runnable task) {
		handler.post(task);
	}

	public static void postDelayed(Runnable task, long delayMillis) {
		handler.postDelayed(task, delayMillis);
	}

	public static void removeCallbacks(Runnable task) {
		handler.removeCallbacks(task);
	}
}
