/*
 * Reports a plugin's name, build and the minimum host version it supports.
 */
package com.zenrivio.resources;

public interface PluginCompatibility {

	String getPluginName();

	String getMinHostVersion();

	String getPluginBuild();

}
