package com.zenrivio.framework;

import com.zenrivio.inflater.Inflatable;

/**
 * Framework registers each component under getName2(), and a later component with the same name
 * replaces an earlier one.
 */
public interface ManagedComponent extends Inflatable {
	void onConfigurationChanged();
	void onLowMemory();
	void initialize2();
	String getName2();
}
