package com.zenrivio.actionbar;

/**
 * Marker interface for activities that provide their own action bar; no
 * action bar plug-in is created for them.
 */
public interface ActionBarHost {

}
