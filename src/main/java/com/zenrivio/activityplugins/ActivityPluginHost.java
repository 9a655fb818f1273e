package com.zenrivio.activityplugins;

/**
 * Marks an activity that hosts activity plugins. Its hosts name it; no caller reads a member.
 */
public interface ActivityPluginHost {
}
