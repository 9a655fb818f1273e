/*
 * Decides when to prompt for a rating and shows the prompt, keeping its counters in the
 * rate_the_app preferences. shouldShowPopup counts each launch that passes its checks and compares
 * that count and the elapsed time with stored thresholds. showRatingDialog asks whether the user
 * likes the app, and its listeners record the answer. Cancelling leads to remindLater, which
 * either restarts the counters or sets dontshowagain through disablePopup.
 */
package com.ixsarix.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.NetworkInfo;

import com.zenrivio.app.MainActivity;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.StringIds;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.StateManager;
import com.ixsarix.utils.CommonPhoneUtils;
import com.ixsarix.utils.StringUtils;
import com.ixsarix.utils.WSAndroidIntents;

/** 
 * Decides when the user is asked to rate the app and shows that prompt.
 * The counters and settings are kept in the "rate_the_app" preferences.
 */
public class RateTheApp 
{
	private static boolean shouldShow;
	private static boolean skipNext = false;
	
	private static final DialogInterface.OnKeyListener backKeyListener;
	
	static 
	{
		backKeyListener = new BackKeyListener();
	}
	
	
	/**
	 * Called when the prompt is cancelled. With keep_remind true and reminder_count 3, a stored
	 * popup_counter of 1 gives 2, which is below 3, so the counters restart; a stored 2 gives 3,
	 * so the popup is disabled instead.
	 */
	public static void remindLater(Activity activity){
		SharedPreferences prefs = activity.getSharedPreferences(
				"rate_the_app", 0);
		SharedPreferences.Editor editor = prefs.edit();
		long counter = prefs.getLong("popup_counter", 0) +1;
		int reminderCounter = prefs.getInt("reminder_count", 0);

		LoggerHolder.verbose("RateTheApp", "reminder count set for "+reminderCounter+" ," +
				"popup cancelled for "+counter+" times" );

		if(prefs.getBoolean("keep_remind",false)&&(counter < reminderCounter)){
			LoggerHolder.verbose("RateTheApp", "resetting the counters");
			// Restarting both values means a full new wait, in both launches and days, before the
			// next prompt.
			editor.putLong("app_launch_count", 0); // reset app launch counter
			editor.putLong("time_first_launch", System.currentTimeMillis()); // reset reminder interval
			editor.putLong("popup_counter", counter);
		}
		else {
			// Without keep_remind, the first cancel disables the prompt for good.
			disablePopup(activity, false);
		}
		editor.commit();
	}
	
	/**
	 * set dont show again to true
	 */
	public static void disablePopup(Context context, boolean uninstall){
		LoggerHolder.verbose("RateTheApp", "disabling the popup...");
		SharedPreferences prefs = context.getSharedPreferences(
                "rate_the_app", 0);
		prefs.edit().putBoolean("dontshowagain", true).commit();
		if(uninstall)prefs.edit().putBoolean("uninstall_feedback", false).commit();
	}
	
	/**
	 * Sets whether the popup should be shown.
	 */
	public static void setShouldShow(boolean showStatus){
		shouldShow = showStatus;
	}

	private static boolean isSkipNext() {
		return skipNext;
	}

	/**
	 * Counts this launch and checks whether the popup is due.
	 * @return true if enough launches and days have passed since the first launch.
	 */
	public static boolean shouldShowPopup(Context context){
		// The checks run in order, and each early return skips the increment, so only launches
		// that pass every check are counted.
		if (!ConfigManager.getInstance(context).isShowRateTheAppEnabled()) {
			LoggerHolder.verbose("RateTheApp", "RateTheApp is disabled");
			return false;
		}
		if (isSkipNext()) {
			// Clearing the flag makes the skip apply to a single call.
			skipNext = false;
			return false;
		}
		//Proceed only if possible to call to AmazonAppStore
		if (CommonPhoneUtils.isInstalledFromAmazon(context)
				&& !CommonPhoneUtils.isAmazonAppstoreInstalled(context)) {
			LoggerHolder.verbose("RateTheApp", "RateTheApp is disabled because Amazon App store does not exist");
			return false;
		}
		SharedPreferences prefs = context.getSharedPreferences(
				"rate_the_app", 0);
		SharedPreferences.Editor editor;
		NetworkInfo.State nState = CommonPhoneUtils.getNetworkState(context);
		//Don't show prompt if network is DISCONNECTED
		if(nState==NetworkInfo.State.DISCONNECTED||prefs.getBoolean("dontshowagain", false)){
			LoggerHolder.verbose("RateTheApp", "popup is disabled");
			return false;
		}
		else{
			editor = prefs.edit();
			//increment the launch count
			long launch_count = prefs.getLong("app_launch_count", 0) + 1; 
			editor.putLong("app_launch_count", launch_count);
			editor.commit();
			// The defaults are 3 launches, 0 days and a first launch at 0, so with no stored
			// settings the prompt is due from the third counted launch.
			int launchUntilPrompt = prefs.getInt("instance_count", 3);
			int daysUntilPrompt = prefs.getInt("reminder_interval", 0);
			Long dateFirstLaunch = prefs.getLong("time_first_launch", 0);
			LoggerHolder.verbose("RateTheApp", "appLaunchCount = "+launch_count+ ", launchUntilPrompt = "+launchUntilPrompt+
					", daysUntilPrompt = "+daysUntilPrompt+", timeAtFirstLaunch = "+dateFirstLaunch);
			shouldShow = false;
			// A launch threshold of zero or less means the prompt never shows.
			if (launchUntilPrompt > 0){
				if (launch_count>=launchUntilPrompt){
					// The long literals keep the day-to-millisecond product in long range. With 2
					// days and a first launch at T, the prompt is due once the clock reaches T
					// plus 172,800,000 ms.
					if(System.currentTimeMillis()>=(dateFirstLaunch+(daysUntilPrompt*24L*60L*60L*1000L))){
						shouldShow = true;
					}
				}
			}
			return shouldShow;
		}
	}
	
	/**
	 * Asks whether the user likes the app, or, once that was answered, opens the
	 * rating or the feedback screen directly.
	 * @param mContext
	 */
	@SuppressWarnings("deprecation")
	public static void showRatingDialog(Context mContext) {
		LoggerHolder.verbose("RateTheApp", "showing rating Dialog");
		MainActivity activity;
		// The context must be a MainActivity, because the listeners call its methods.
		activity = (MainActivity) mContext;
		SharedPreferences prefs = activity.getSharedPreferences("rate_the_app", 0);
		SharedPreferences.Editor editor;
		// show_like_dialog defaults to true, so the question is asked until a button records an
		// answer.
		if (prefs.getBoolean("show_like_dialog", true)){

			// The same editor is shared by all three listeners, and each of them writes its flags
			// and commits.
			editor = prefs.edit();
			String appName = StateManager.getInstance(activity).getApplicationName();
			String likeAppRestxt = activity.getString(StringIds.user_feedback_dialog_text);
			likeAppRestxt =
				StringUtils.formatPlaceholders(likeAppRestxt, new String[]{appName});	
			Dialog dialog = new Dialog(activity);
			AlertDialog.Builder alertbox = new AlertDialog.Builder(activity)
			.setTitle(appName)
			.setMessage(likeAppRestxt)
			.setIcon(activity.getApplicationInfo().icon)
			.setCancelable(true)
			.setOnKeyListener(backKeyListener)
			.setPositiveButton(activity.getString(StringIds.user_feedback_dialog_liked_yes), 
					new RatingClickListener(editor, activity))
			.setNegativeButton(activity.getString(StringIds.user_feedback_dialog_liked_no), 
					new FeedbackClickListener(editor, activity));
			dialog = alertbox.create();
			dialog.setOnCancelListener(new CancelListener(editor, activity));
			dialog.show();
			editor.commit();
		}
		else{
			// Request code 9 is used for both the rating screen and the feedback screen.
			if(prefs.getBoolean("user_liked_app", true)){
				activity.startActivityForResult(WSAndroidIntents.APP_RATING.createIntent(activity), 9);
			}
			else {
				activity.startActivityForResult(WSAndroidIntents.USER_FEEDBACK.createIntent(activity), 9);
			}
		}
	}


}
