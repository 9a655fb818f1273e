package com.zenrivio.activityplugins;

/**
 * Marker interface for activities that should not automatically track their screen session. 
 */
public interface AnalyticsExcludedActivity {

}
