/*
 * Source of managers for Framework: it supplies managers, children per manager name, and maps
 * alias names to registered component names.
 */
package com.zenrivio.framework;

import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

public interface ComponentProvider extends Inflatable {
	String getComponentName(String name);
	Collection<Object> getChildren(String name);
	Collection<ManagedComponent> getManagers();
}
