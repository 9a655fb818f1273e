/*
 * Creates a MenuBarPlugin only for activity classes with a public static boolean FEATURE_MENUBAR
 * set to true. An optional public static Integer FEATURE_MENUBAR_GROUP replaces the default menu
 * group id. In every other case the method returns null.
 */
package com.zenrivio.activityplugins;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.app.ActivityPlugin;
import com.zenrivio.app.ActivityPluginProvider;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.ViewIds;

import java.lang.reflect.Field;

public class MenuBarPluginFactory implements ActivityPluginProvider {

	public MenuBarPluginFactory(Context context, AttributeSet attrs){} 

	@Override
	public ActivityPlugin createActivityPlugin(Activity activity) { 
		try {
			// getField also finds inherited public fields. A missing field throws
			// NoSuchFieldException, which quietly means "no menu bar". Other failures, such as a
			// non-static or non-Boolean field, are logged at verbose level.
			Field f = activity.getClass().getField("FEATURE_MENUBAR");
			if(((Boolean)f.get(null))) {
				int menuGroupId = ViewIds.menubar_menugroup;
				try {
					f = activity.getClass().getField("FEATURE_MENUBAR_GROUP");
					menuGroupId = (Integer)f.get(null);
				} catch (Exception res) {
				}
				return new MenuBarPlugin(menuGroupId);
			}
		} catch (NoSuchFieldException e) {
		} catch (Exception e) {
			if(LoggerHolder.isLoggable(TAG, 3)) {
				LoggerHolder.verbose(TAG, "createPlugin("+activity.getClass().getName()+")", e);
			}				
		}
		return null;
	}	

	private static final String TAG="MenuBarPluginFactory";
}
