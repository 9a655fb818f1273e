package com.zenrivio.mdm.auth;

/**
 * Told when BlackListManager.update finds the list changed.
 */
public interface BlackListListener
{
    void onBlackListChanged();
}
