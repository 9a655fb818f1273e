package com.zenrivio.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.zenrivio.framework.ComponentProvider;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.ManagerProvider;
import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.res.Raw;
import com.zenrivio.resources.PluginManager;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.StateManager;

/**
 * A subclass of {@link Application} that
 * incorporates the {@link Framework} in the
 * overall lifecycle of the application process.
 */
public class BaseApplication extends Application {
	private Resources resources = null;
	private LayoutInflater inflater = null;
	
	/**
	 * Initializes the {@link Framework} object
	 * for this component.
	 */
	protected void initFramework() {
		Framework framework = Framework.getInstance(this);
		// Runs on a background worker queued by onCreate. BaseActivity2 shows a progress overlay
		// until the framework reports that it is initialized.
		framework.initialize(createFrameworkConfig(), getFrameworkTheme());
	}
	/**
	 * Provides the configuration definitions that are used
	 * to control the behavior of the {@link Framework}
	 * @return The {@link ComponentProvider} Object that contains
	 * 	the defined managers for the application.
	 */
	protected ComponentProvider createFrameworkConfig() {
		return new ManagerProvider(this);
	}

	/**
	 * Selects the resource handed to the framework on initialization
	 * @return The resource id
	 */
	protected int getFrameworkTheme() {
		return Raw.framework;
	}

	@Override
	public ClassLoader getClassLoader() {
		final ClassLoader parent = super.getClassLoader();
		return PluginManager.getInstance(this).getClassLoader(parent);
	}
	
	/**
	 * Always wrapped, with no feature flag, and cached for the life of the process.
	 */
	@Override
	public Resources getResources() {
		// The host asks for resources before the application context is set, and PluginManager
		// needs that context: that one call gets the base resources.
		if (getApplicationContext() == null) {
			return super.getResources();
		}
		if (resources == null) {
			resources = PluginManager.getInstance(this)
					.wrapResources(super.getResources());
		}
		return resources;
	}
	
	@Override
	public Object getSystemService(String name) {
		if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
			if (inflater == null) {
				inflater = PluginManager.getInstance(this)
					.getLayoutInflater(this, (LayoutInflater) 
							super.getSystemService(name));
			}
			return inflater;
		}
		return super.getSystemService(name);
	}
	
	/**
	 * The order matters. Forced language and branding are applied first, then plugins are
	 * notified, then the cached resources are refreshed from the base. The framework is told last.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ConfigManager cfm = ConfigManager.getInstance(this);
		// ConfigManager may return null, and then the forced configuration step is skipped.
		if(cfm != null && cfm.getBooleanConfig(ConfigManager.Configuration.FORCE_LANG_AND_BRANDING)) {
			StateManager.getInstance(this).updateConfiguration2(newConfig);
		}

		PluginManager.getInstance(this).onConfigurationChanged();
		if (resources != null) {
			Resources base = super.getResources();
			resources.updateConfiguration(base.getConfiguration(),
					base.getDisplayMetrics());
		}
		Framework.getInstance(this).onConfigurationChanged();
	}

	/**
	 * Plugins are loaded before anything else. Framework initialization is queued on a background
	 * worker, and onApplicationCreate and super.onCreate run without waiting for it.
	 */
	@Override
	public void onCreate() {
		PluginManager.getInstance(this).onLoadComplete();
		BackgroundWorker.submit(new FrameworkInitTask(this));
		Framework.getInstance(this).onApplicationCreate();
		super.onCreate();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Plugin caches are dropped before the framework gets its own low-memory call.
		PluginManager.getInstance(this).clearCaches();
		Framework.getInstance(this).onLowMemory();
	}

}
