/*
 * Gives each activity a new NotificationsMenuPlugin, unless it implements
 * NotificationsExcludedActivity. Excluded activities get null, so they get no notifications menu
 * item or balloon.
 */
package com.zenrivio.activityplugins;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.app.ActivityPlugin;
import com.zenrivio.app.ActivityPluginProvider;

public class NotificationsMenuPluginFactory implements ActivityPluginProvider {

	public NotificationsMenuPluginFactory(Context context, AttributeSet attrs){     
	}

	@Override
	public ActivityPlugin createActivityPlugin(Activity activity) { 
		ActivityPlugin plugin=null; 
		if(!(activity instanceof NotificationsExcludedActivity)) {
			plugin=(ActivityPlugin)new NotificationsMenuPlugin();
		}
		return plugin;
	}	
}
