/*
 * Adds a notifications item to the options menu, whose icon level and visibility follow the
 * NotificationTray event count. Between onStart and onStop the plugin observes the tray. update()
 * reads the count and, when it changes, posts message 1 to NotificationsHandler on the main
 * looper; the handler refreshes the menu and may show a NotificationBalloon. onPrepareOptionsMenu
 * applies the count to the item, and selecting the item opens the notifications screen. The count
 * fields are shared with the handler, and update() and onPrepareOptionsMenu guard them with this
 * object's lock.
 */
package com.zenrivio.activityplugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrivio.app.DefaultActivityDelegate;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.notificationtray.NotificationTray;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class NotificationsMenuPlugin extends DefaultActivityDelegate implements Observer {
	/**
	 * Set in onCreate and read without a null check in update(), so onCreate must run before
	 * onStart.
	 */
	WeakReference<Activity> activityRef = null;
	int notificationCount = 0;           
	/**
	 * Set by update() when the latest change raised the count; the handler reads it and clears it.
	 */
	boolean countIncreased = false;
	/**
	 * Item visibility as of the last onPrepareOptionsMenu.
	 */
	boolean menuItemVisible = false;
	NotificationBalloon balloon;
	private LevelListDrawable menuIconDrawable;

	private final Handler handler = new NotificationsHandler(this,Looper.getMainLooper());

	@Override
	public void onDestroy(Activity activity) {
		// Dropping the balloon here means the handler builds a new one the next time one is
		// needed.
		balloon = null;
	}

	@Override
	public void onConfigurationChanged(Activity activity,
			Configuration newConfig) {
		balloon.dismiss();
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		activityRef = new WeakReference<Activity>(activity);
		balloon = new NotificationBalloon(activity,
				activity.getString(StringIds.balloon_notification_text));
	} 

	@Override
	public boolean onOptionsItemSelected(Activity activity, int featureId,MenuItem item) {
		boolean handled=false;
		if(ViewIds.menu_notifications==item.getItemId()) {
			try {
				final Intent intent = IntentUtils.createActionIntent(activity, "mcafee.intent.action.notifications");  
				activity.startActivity(intent);
				handled=true;
			}
			catch(Exception e) {
				if(LoggerHolder.isLoggable(TAG, 3)) {
					LoggerHolder.verbose(TAG, "onMenuItemSelected", e);
				}                 
			}
		}
		return handled;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
		final MenuItem mi = (MenuItem)menu.findItem(ViewIds.menu_notifications);
		if (mi != null) {
			synchronized (this) {
				if (menuIconDrawable != null) {
					// The level picks one drawable from the level list, and getCurrent returns
					// that drawable for the item icon.
					menuIconDrawable.setLevel(notificationCount);
					mi.setIcon(menuIconDrawable.getCurrent());
				}
				// No notifications means the item is hidden and disabled.
				mi.setVisible(notificationCount != 0);
				mi.setEnabled(notificationCount != 0);
				menuItemVisible = (notificationCount != 0);
			}
		}
		return true;
	}

	@Override        
	public void onStart(Activity activity) {
		NotificationTray.getInstance(activity).addObserver(this);        
		// Syncs right away, because the count may have changed while the plugin was not observing.
		update(null, null); 
	}

	@Override
	public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
		activity.getMenuInflater().inflate(com.zenrivio.res.Id.notifications, menu);
		final MenuItem mi = menu.findItem(ViewIds.menu_notifications);
        if (mi != null) {
            Drawable d = mi.getIcon(); 
            // Only a level-list icon can show the count; any other icon stays as inflated.
            if (d instanceof LevelListDrawable) {
                menuIconDrawable = (LevelListDrawable) d;
            }
        }                
		return true;
	}     

	@Override
	public void onStop(Activity activity) { 
		NotificationTray.getInstance(activity).deleteObserver(this);
		// Removes any pending refresh, so none runs after observation stops.
		handler.removeMessages(1);
	}

	@Override
	public void onPause(Activity activity) {
		balloon.dismiss();
	}

	@Override
	public void update(Observable observable, Object data) {
		final Activity activity = activityRef.get();
		if(activity!=null) {
			final int eventCount = NotificationTray.getInstance(activity).getEventCount();
			synchronized (this) {
				if (eventCount != notificationCount) {
					// Example: a change from 2 to 5 sets it true. If the count then drops to 3
					// before the handler runs, it is set false, so no balloon appears.
					countIncreased = (notificationCount < eventCount);
					notificationCount = eventCount;
					// At most one refresh is queued at a time; the handler reads the latest fields
					// when it runs.
					if (!handler.hasMessages(1)) {
						handler.sendEmptyMessage(1);                                        
					}
				}
			}
		}
	} 

	private static final String TAG="NotificationsMenuPlugin";                           
}
