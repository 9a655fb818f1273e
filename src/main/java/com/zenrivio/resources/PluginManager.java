package com.zenrivio.resources;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuInflater;

import com.zenrivio.debug.LoggerHolder;

import java.io.InputStream;
import java.util.Locale;
import java.util.WeakHashMap;

public class PluginManager {

	private final ExternalCodeManager dexLoader;
	private final ExternalAssetIndex pluginResources;
	private final Context context;
	private final String classesJarPath;
	private final String signaturePath;
	private final String resourcesPath;
	private final WeakHashMap<Resources, CachedResources> resourcesCache = new WeakHashMap<Resources, CachedResources>();
	private static volatile PluginManager instance = null;
	final ExternalStrings externalStrings;

	private PluginManager(Context context) {
		this.context = context.getApplicationContext();
		classesJarPath = this.context.getFilesDir() + "/plugin/classes.jar";
		signaturePath = this.context.getFilesDir() + "/plugin/classes.sig";
		resourcesPath = this.context.getFilesDir() + "/plugin/res";
		dexLoader = new ExternalCodeManager(this.context);
		pluginResources = new ExternalAssetIndex(this.context);
		externalStrings = new ExternalStrings(this.context);
	}

	/**
	 * Get the singleton instance by specify a {@link Context}.
	 * 
	 * @param context
	 * @return
	 */
	public final static PluginManager getInstance(Context context) {
		if (null == instance) {
			synchronized (PluginManager.class) {
				if (null == instance) {
					instance = new PluginManager(context);
					instance.initAsync();
				}
			}
		}
		return instance;
	}

	/**
	 * Run a specified task on the loader thread.
	 * 
	 * @param task
	 */
	private final void runOnLoaderThread(Runnable task) {
		final LoaderThread loaderThread = new LoaderThread(this, task);
		loaderThread.setPriority(Thread.MAX_PRIORITY);
		loaderThread.start();
		// Ensure the loader thread has been started and first task has been retrieved.
		loaderThread.awaitStarted();
	}

	/**
	 * Initialize asynchronously.
	 */
	private final void initAsync() {
		runOnLoaderThread(new InitTask(this));
	}

	/**
	 * Load all external code and resources, this method is only can be called from loader thread.
	 */
	final void loadPlugin() {
		if (dexLoader.loadCode2(classesJarPath, signaturePath)) pluginResources.loadDirectory(resourcesPath);
		else pluginResources.loadDirectory(null);
	}

	/**
	 * Wrap the original resources with a cached resources.
	 * 
	 * @param baseResources
	 * @return
	 */
	public synchronized Resources wrapResources(Resources baseResources) {
		CachedResources cachedResources = null;
		if (baseResources instanceof CachedResources) cachedResources = (CachedResources) baseResources;
		else {
			cachedResources = resourcesCache.get(baseResources);
			if (null == cachedResources) {
				cachedResources = new CachedResources(baseResources, this);
				resourcesCache.put(baseResources, cachedResources);
			}
		}
		return cachedResources;
	}

	/**
	 * Creates a {@link Resources} instance for specified {@link Locale}, falling back to the wrapped application
	 * {@link Resources} on failure.
	 * 
	 * @param locale
	 */
	public synchronized Resources getLocalizedResources(Locale locale) {
		Resources resources = null;
		try {
			resources = ExtendedResources.create(context, this, locale);
		} catch (Exception ex) {
			LoggerHolder.warn("PluginManager", "getResources(Locale)", ex);
			resources = wrapResources(context.getResources());
		}
		return resources;
	}

	public synchronized void clearCaches() {
		pluginResources.clearParsedCaches();
		externalStrings.clearCache();
	}

	/**
	 * Called by application when configuration changed.
	 */
	public void onConfigurationChanged() {
		// Run on LoaderThread asynchronously.
		runOnLoaderThread(new ConfigurationChangeTask(this));
	}

	public void onLoadComplete() {

	}

	public synchronized LayoutInflater getLayoutInflater(Context context, LayoutInflater inflater) {
		return LayoutInflaterHelper.cloneWithFactory(context, inflater);
	}

	public synchronized MenuInflater getMenuInflater(Context context, MenuInflater inflater) {
		return ExtMenuInflater.wrap(context, inflater);
	}

	/**
	 * Get the {@link ClassLoader} for plug-in agent, if plug-ins are not installed, the specified <em>defLoader</em>
	 * is returned.
	 * 
	 * @param defLoader
	 * @return
	 */
	public synchronized ClassLoader getClassLoader(ClassLoader defLoader) {
		ClassLoader loader = dexLoader.getClassLoader2();
		if (null == loader) loader = defLoader;
		return loader;
	}

	final synchronized Integer getInteger(int resId, Resources res) {
		ExternalAsset asset = pluginResources.findBestMatch(resId, res);
		return null == asset ? null : asset.getResourceId();
	}

	final synchronized CharSequence[] getCharSequenceArray(int resId) {
		return externalStrings.getCharSequenceArray(resId);
	}

	final synchronized CharSequence getString(int resId) {
		return externalStrings.getString(resId);
	}

	final synchronized Drawable getDrawable(int resId, Resources res) {
		ExternalAsset asset = pluginResources.findBestMatch(resId, res);
		return null == asset ? null : asset.loadDrawable(res);
	}

	final synchronized InputStream getInputStream(int resId, Resources res) {
		ExternalAsset asset = pluginResources.findBestMatch(resId, res);
		return null == asset ? null : asset.openStream();
	}

	final synchronized XmlResourceParser getXml(int resId, Resources res) {
		ExternalAsset asset = pluginResources.findBestMatch(resId, res);
		return null == asset ? null : asset.getXmlParser();
	}

	final synchronized String[] getStringArray(int resId) {
		return externalStrings.getStringArray(resId);
	}

}
