package com.zenrivio.activityplugins;

/**
 * Marker interface for activities that take no activity plugins.
 */
public interface NoPluginActivity {

}
