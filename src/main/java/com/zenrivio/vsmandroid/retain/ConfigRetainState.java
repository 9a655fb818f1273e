/*
 * Marks whether a RetainableActivity's state was handed over across a configuration change.
 */
package com.zenrivio.vsmandroid.retain;

public class ConfigRetainState{
    public ConfigRetainState(RetainableActivity _owner){
        owner = _owner;
        retained = false;
    }

    final RetainableActivity owner;
    public boolean retained;
}
