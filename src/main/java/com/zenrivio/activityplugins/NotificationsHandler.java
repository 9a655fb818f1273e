/*
 * Main-thread handler for NotificationsMenuPlugin. Message 1, sent by the plugin's update() when
 * the count changes, refreshes the options menu. If the count went up and the menu item was shown,
 * it also pops a balloon over that item. It reads and writes the plugin's package-private fields
 * directly.
 */
package com.zenrivio.activityplugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.CompatibilityUtils;

class NotificationsHandler extends Handler {
	final NotificationsMenuPlugin plugin;
	
	NotificationsHandler(NotificationsMenuPlugin plugin, Looper looper) { 
		super(looper);
		this.plugin = plugin;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (1 == msg.what) {
			// If the activity has been collected, the message is dropped.
			final Activity activity = plugin.activityRef.get();
			if(activity!=null) {
				boolean isItemVisible = plugin.menuItemVisible;
				// Taken and reset before the menu work, even when no balloon is shown, so one
				// increase triggers at most one balloon.
				boolean increased = plugin.countIncreased;
				plugin.countIncreased = false;
				// isItemVisible was read before this refresh. So the balloon decision uses the
				// visibility from the previous menu preparation, not the one this call triggers.
				CompatibilityUtils.invalidateOptionsMenu(activity);
				if (increased && isItemVisible && plugin.notificationCount > 0) {
					final View item = activity.getWindow().findViewById(ViewIds.menu_notifications);
					// The balloon is null after onDestroy, so it is created again here when
					// needed.
					if (plugin.balloon == null)
						plugin.balloon = new NotificationBalloon(activity,
								activity.getString(StringIds.balloon_notification_text));                                    
					// The balloon is only shown when the item view exists and is visible. Any
					// exception from show() is swallowed.
					if (item != null && item.getVisibility() == View.VISIBLE) {
						try { 
							plugin.balloon.show(item);                    
						} catch(Exception e) {
						}
					}                                    
				}
			}
		}
	}
}
