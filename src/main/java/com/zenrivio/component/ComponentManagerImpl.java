package com.zenrivio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.inflater.Inflatable;

import java.util.LinkedList;

/**
 * Collects inflated components and initializes them.
 */
public class ComponentManagerImpl implements ComponentManager{
	private final LinkedList<InitializableComponent> items;

	/**
	 * Default Constructor
	 */
	public ComponentManagerImpl(Context context) {
		items = new LinkedList<InitializableComponent>();
	}

	/**
	 * Supports xml inflate constructor.
	 * @param context Context object of current environment.
	 * @param attrs XML attributes mapped into current item.
	 */
	public ComponentManagerImpl(Context context, AttributeSet attrs) {
		items = new LinkedList<InitializableComponent>();
	}

	/**
	 * No-op; the collected components get no configuration, low-memory or inflate-finished
	 * callbacks from here.
	 */
	@Override
	public void onConfigurationChanged() {
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onInflateFinished() {
	}
	
	/**
	 * Add a component to be initialized.
	 * @param item to be added 
	 */
	public void addItem(Inflatable item) {
		// Items of any other type are dropped, with a warning if logging allows it.
		if(item instanceof InitializableComponent) {
			items.add((InitializableComponent)item);
		} else if(LoggerHolder.isLoggable("ComponentManagerImpl", Log.WARN)) {
			LoggerHolder.warn("ComponentManagerImpl", "addItem() doens't support "+item.getClass().getName());
		}
	}

	@Override
	public void addChild(Object child) {
		addItem((Inflatable)child);
	}

	@Override
	public String getName() {
		return "mfe.component";
	}
	
	@Override
	public void initialize() {
		for(InitializableComponent i : items) {
			try {
				i.initialize();
			} catch(Throwable t) {
				if(LoggerHolder.isLoggable("ComponentManagerImpl", Log.WARN)) {
					LoggerHolder.warn("ComponentManagerImpl", i.getClass().getName()+"initialize failed", t);
				}
			}
		}
	}
}
