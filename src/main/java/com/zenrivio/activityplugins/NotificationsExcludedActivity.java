package com.zenrivio.activityplugins;

/**
 * Marker interface for activities that should not show the notifications menu.
 */
public interface NotificationsExcludedActivity {

}
