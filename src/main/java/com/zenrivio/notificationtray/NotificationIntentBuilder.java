package com.zenrivio.notificationtray;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.app.IntentUtils;

/**
 * Builds the PendingIntent that routes a tray action to NotificationHelperService. Command 1 is a
 * click and 2 is a clear; any other command gets an action that embeds the id.
 */
public class NotificationIntentBuilder {
	private final Context context;
	private final int command;
	private final int id;
	private boolean cancellable = false;
	private CharSequence toastText = null;
	private PendingIntent redirectIntent = null;
	
/**
 * Instantiates a new notification intent builder.
 *
 * @param context the context
 * @param command the command
 */
public NotificationIntentBuilder(Context context, int command) {
		this.context = context.getApplicationContext();
		this.command = command;
		// Integer.MIN_VALUE stands for "no id". With a command other than 1 or 2, the action
		// becomes "mfe.nhs.-2147483648".
		this.id = Integer.MIN_VALUE;
	}

/**
 * Instantiates a new notification intent builder.
 *
 * @param context the context
 * @param command the command
 * @param id the id
 */
public NotificationIntentBuilder(Context context,
														int command, int id) {
		this.context = context.getApplicationContext();
		this.command = command;
		this.id = id;
	}
	
/**
 * Enable cancel.
 *
 * @return the notification intent builder
 */
public NotificationIntentBuilder enableCancel() {
		cancellable = true;
		return this;
	}
	
/**
 * Builds the pending intent for the NotificationHelperService.
 *
 * @return the pending intent
 */
public PendingIntent build() {
		Intent intent = IntentUtils.createIntent(
				context, NotificationHelperService.class);
		switch(command) {
			case 1:
				intent.setAction("mfe.nhs.clicked");
				break;
			case 2:
				intent.setAction("mfe.nhs.cleared");
				break;
			default:
				// Per-id actions keep these PendingIntents distinct, because extras play no part
				// in PendingIntent matching.
				intent.setAction("mfe.nhs." + 
														Integer.toString(id));
				break;
		}
		intent.putExtra("mfe.notification.cmd", command);
		intent.putExtra("mfe.notification.id", id);
		if(3 == command && redirectIntent != null) {
			intent.putExtra("mfe.notification.redirect", redirectIntent);
		} //if
		if(cancellable) {
			intent.putExtra("mfe.notification.cancel", id);
		} //if
		if(toastText != null) {
			intent.putExtra("mfe.notification.tocast", toastText);
	
		} //if
		// The id is the request code, so builds sharing an action but not an id get separate
		// PendingIntents; with FLAG_UPDATE_CURRENT a build for the same id replaces its extras.
		return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
