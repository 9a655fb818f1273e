package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.LinkedList;

/**
 * Forwards each callback to all of the added plugins.
 */
class CompositePlugin implements ActivityPlugin {
	/**
	 * Callbacks reach plugins in the order they were added. Adding the same plugin twice makes it
	 * receive every callback twice. With an empty list every callback is a no-op and the boolean
	 * ones return false.
	 */
	private final LinkedList<ActivityPlugin> plugins = new LinkedList<ActivityPlugin>();

	@Override
	public void onDestroy(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onDestroy(activity);
		}
	}

	/**
	 * This method is called in the onNewIntent callback of the hosting activity
	 * @param activity The host activity whose onNewIntent callback was called.
	 */
	public void         onNewIntent(final Activity activity, Intent intent)
	{
		for (ActivityPlugin plugin : plugins)
		{
			plugin.onNewIntent(activity, intent);
		}
	}


    /**
     * This method is called in the onConfigurationChanged callback of the hosting activity
     * @param activity The host activity whose onConfigurationChanged callback was called.
     */
    public void         onConfigurationChanged(final Activity activity, Configuration newConfig)
    {
        for (ActivityPlugin plugin : plugins)
        {
            plugin.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * This method is called in the onApplyThemeResource callback of the hosting activity
     * @param activity The host activity whose onApplyThemeResource callback was called.
     */
    public void         onApplyTheme(final Activity activity, Resources.Theme theme, int resId, boolean first)
    {
        for (ActivityPlugin plugin : plugins)
        {
            plugin.onApplyTheme(activity, theme, resId, first);
        }
    }

    /**
     * This method is called in the onCreate callback of the hosting activity
     * @param activity The host activity whose onCreate callback was called.
     */
    public void         onCreate(final Activity activity, Bundle savedInstanceState)
    {
        for (ActivityPlugin plugin : plugins)
        {
            plugin.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * This method is called in the onTitleChanged callback of the hosting activity
     * @param activity The host activity whose onTitleChanged callback was called.
     * @param title the new title.
     * @param color the new display color of the title.
     */
    public void         onTitleChanged(final Activity activity, CharSequence title, int color)
    {
        for (ActivityPlugin plugin : plugins)
        {
            plugin.onTitleChanged(activity, title, color);
        }
    }
    
    /**
     * Adds a plugin. A null plugin is ignored.
     * 
     * @param plugin
     *            A plugin to add.
     */
    public void addPlugin(ActivityPlugin plugin) {
        // Nulls are dropped here, so none of the forwarding loops needs a null check.
        if (plugin != null)
            plugins.add(plugin);
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        // First one wins: once a plugin handles back, the rest are skipped. Returns false if no
        // plugin handles it.
        for (ActivityPlugin plugin : plugins) {
            if (plugin.handleBackPressed())
                return true;
        }
        
        return handled;
    }
    
    @Override
	public boolean onOptionsItemSelected(final Activity activity, int featureId, MenuItem item) {
		boolean handled = false;
		// Same first-wins rule as back handling: once a plugin claims the item, later plugins are
		// not called.
		for (ActivityPlugin plugin : plugins) {
			if (plugin.onOptionsItemSelected(activity, featureId, item))
				return true;
		}
		
		return handled;
	}
	
	public boolean onPrepareOptionsMenu(final Activity activity, Menu menu) {
		boolean handled = false;
		for (ActivityPlugin plugin : plugins) {
			// Uses |= rather than ||, so every plugin still gets to add its items after one has
			// returned true. The result is true if any plugin returned true.
			handled |= plugin.onPrepareOptionsMenu(activity, menu);
		}
		return handled;
	}

	@Override
	public void onStart(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onStart(activity);
		}
	}

	@Override
	public void onPostCreate(final Activity activity, Bundle outState) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onPostCreate(activity, outState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Activity activity, Menu menu) {
		boolean handled = false;
		for (ActivityPlugin plugin : plugins) {
			// As with menu creation, all plugins run and their results are ORed.
			handled |= plugin.onCreateOptionsMenu(activity, menu);
		}
		return handled;
	}

	@Override
	public void onStop(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onStop(activity);
		}
	}

	@Override
	public void onPreCreate(final Activity activity, Bundle savedInstanceState) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onPreCreate(activity, savedInstanceState);
		}
	}

	@Override
	public void onOptionsMenuClosed(final Activity activity, Menu menu) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onOptionsMenuClosed(activity, menu);
		}
	}

	@Override
	public void onPause(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onPause(activity);
		}
	}
	
	@Override
	public void onSaveInstanceState(final Activity activity, Bundle state) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onSaveInstanceState(activity, state);
		}
	}
	/**
     * This method is called in the onResume callback of the hosting activity
     * @param activity The host activity whose onResume callback was called.
     */
    public void onResume(final Activity activity)
    {
        for (ActivityPlugin plugin : plugins)
        {
            plugin.onResume(activity);
        }
    }

    public void onRestoreInstanceState(final Activity activity, Bundle savState)
    {
        for (ActivityPlugin plugin : plugins)
        {
            plugin.onRestoreInstanceState(activity, savState);
        }
    }

    @Override
    public void onPostResume(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onPostResume(activity);
		}
	}

	@Override
	public void onUserLeaveHint(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onUserLeaveHint(activity);
		}
	}

	@Override
	public void onUserInteraction(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onUserInteraction(activity);
		}
	}

	@Override
	public void onLowMemory(final Activity activity) {
		for (ActivityPlugin plugin : plugins) {
			plugin.onLowMemory(activity);
		}
	}
}
