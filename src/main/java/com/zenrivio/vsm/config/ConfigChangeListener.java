/*
 * Callback that receives the key and new value after a configuration setting changes.
 */
package com.zenrivio.vsm.config;

public abstract interface ConfigChangeListener 
{
	public abstract void onSettingChanged(String key,
			String value);
}
