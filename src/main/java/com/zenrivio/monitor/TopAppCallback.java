package com.zenrivio.monitor;

public interface TopAppCallback {
    /**
     * Return true to stop delivery of this change to lower-priority callbacks.
     */
    public boolean onTopAppChanged(TopAppInfo appInfo);
}
