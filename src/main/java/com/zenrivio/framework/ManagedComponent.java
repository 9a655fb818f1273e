package com.zenrivio.framework;

import com.zenrivio.inflater.Inflatable;

/**
 * Framework registers each component under getName(), and a later component with the same name
 * replaces an earlier one.
 */
public interface ManagedComponent extends Inflatable {
	void onConfigurationChanged();
	void onLowMemory();
	void initialize();
	String getName();
}
