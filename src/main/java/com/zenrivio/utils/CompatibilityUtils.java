/*
 * Static helpers for activity and view calls: refreshing the options menu through a callback
 * interface, bringing a task to the front on old and new API levels, and swapping a view
 * background without losing padding.
 */
package com.zenrivio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentCallback;

import java.lang.reflect.Method;

public class CompatibilityUtils {
	public static void invalidateOptionsMenu(Activity activity) {
		if (activity instanceof FragmentCallback) {
			((FragmentCallback) activity).supportInvalidateOptionsMenu();
		}
	}

	public static void moveTaskToFront2(Context context, int taskId) {
		try {
			// API level 11 and above expose moveTaskToFront on ActivityManager; older levels reach
			// it by reflection.
			if (11 <= Build.VERSION.SDK_INT) {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				am.moveTaskToFront(taskId, 0);
			} else {
				// Gets the default activity manager through reflection and calls its
				// single-argument moveTaskToFront.
				Class<?> loadClass = Class.forName("android.app.ActivityManagerNative");
				Method getDefaultActivityManagerMethod = loadClass.getMethod("getDefault");
				Object result = getDefaultActivityManagerMethod.invoke(null);

				Class<?> clsIActivityManager = Class.forName("android.app.IActivityManager");
				Object IActivityManger = clsIActivityManager.cast(result);
				Method moveTaskToFrontMethod = IActivityManger.getClass().getMethod("moveTaskToFront", int.class);
				moveTaskToFrontMethod.invoke(IActivityManger, taskId);
			}
		} catch (Exception e) {
			// Any failure, including the reflection lookups, is only logged and the call returns
			// normally.
			if (LoggerHolder.isLoggable("CompatibilityUtils",Log.DEBUG)) {
				LoggerHolder.verbose("CompatibilityUtils","moveTaskToFront(" + taskId + ")", e);
			}
		}
	}

	public static void setBackgroundKeepPadding(View view, int drawableResId) {
		int paddingTop = view.getPaddingTop();
		int paddingBottom = view.getPaddingBottom();
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		// Setting a background resource may replace the view's padding with the drawable's, so the
		// four values saved above are put back.
		view.setBackgroundResource(drawableResId);
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
}
