/*
 * Framework component named mfe.attributes that gathers AttributesLoader children during inflation
 * and runs them in initialize(). Each loader imports its settings into java.util.prefs.
 * getAttributes() returns a PreferencesAttributes view over the node for the requested category,
 * so loaders must be added and initialize() run before values are present.
 */
package com.zenrivio.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;

import java.util.LinkedList;

public class AttributesManagerImpl implements AttributesManager,
		ManagedComponent, InflatableParent<Inflatable> {
	
	static final String ATTRIBUTES_DIR = "attributes";

	private final LinkedList<AttributesLoader> loaders = new LinkedList<AttributesLoader>();
	private final Context appContext;
	
	public AttributesManagerImpl(Context context) {
		this(context, null);
	}
	
	public AttributesManagerImpl(Context context, AttributeSet attrs) {
		this.appContext = context.getApplicationContext();
	}
	
	@Override
	public Attributes getAttributes(String category) {
		// A new view is created on each call; all views read the shared user-root preference tree.
		return new PreferencesAttributes(category);
	}

	@Override
	public String getName() {
		return "mfe.attributes";
	}

	@Override
	public void initialize() {
		for (AttributesLoader loader : loaders) {
			loader.load(appContext);
		}
		// Loaders run once; clearing them means a second initialize() loads nothing.
		loaders.clear();
	}

	@Override
	public void onInflateFinished() {
		/* no op */
	}

	@Override
	public void onConfigurationChanged() {
		/* no-op */
	}

	@Override
	public void onLowMemory() {
		/* no-op */
	}

	@Override
	public void addChild(Inflatable item) {
		// Children that are not loaders are only logged and otherwise ignored.
		if ( item instanceof AttributesLoader ) {
			loaders.add((AttributesLoader) item);
		}
		else
		if ( LoggerHolder.isLoggable("AttributesManagerImpl", Log.WARN) ) {
			LoggerHolder.warn("AttributesManagerImpl", "addItem() doens't support " + item.getClass().getName());
		}
	}

}
