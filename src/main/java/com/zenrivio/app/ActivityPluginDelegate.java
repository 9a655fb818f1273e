package com.zenrivio.app;

import android.app.Activity;
import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.Framework;

/**
 * The activity plugin factory delegate.
 * Looks up the registered activity plugin factory and forwards to it.
 */
public class ActivityPluginDelegate implements ActivityPluginFactory {
    private ActivityPluginFactory delegate;

    /**
     * Constructs a factory with a context to lookup plugins
     * @param context The context
     */
    public ActivityPluginDelegate(Context context) {
        // The registered service must implement ActivityPluginFactory, or this cast throws.
        delegate = (ActivityPluginFactory)
                Framework.getInstance(context).getComponent(
                        "mfe.activity_plugin");
        if (delegate == null) {
            LoggerHolder.warn("ActivityPluginManagerDelegate", "Implementation not found.");
        }
    }

	@Override
	public ActivityPlugin createActivityPlugin(Activity activity) {
		ActivityPlugin spi = null;
		// If no implementation was found, this returns null on every call, so callers must cope
		// with having no plugin.
		if (delegate != null) {
			spi = delegate.createActivityPlugin(activity);
		} else {
            if (LoggerHolder.isLoggable("ActivityPluginManagerDelegate", 5)) {
                LoggerHolder
                        .warn("ActivityPluginManagerDelegate", "Returng null");
            }
		}
		return spi;
	}

}
