/*
 * Reaches PreferenceManager's non-public methods for registering and unregistering
 * activity-destroy listeners by reflection, looking both up together on first use and caching them
 * in static fields. Both entry points are synchronized, so the lookup and the calls do not race.
 */
package com.zenrivio.preference;

import android.preference.PreferenceManager;

import java.lang.reflect.Method;

public class PreferenceManagerCompat {
	private static Method reflectiveInit;
	private static Method unregisterMethod;
	
	private static void initMethods() {
		try {
			reflectiveInit = PreferenceManager.class.getDeclaredMethod( "registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class );
			reflectiveInit.setAccessible( true );
			unregisterMethod = PreferenceManager.class.getDeclaredMethod( "unregisterOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class );
			unregisterMethod.setAccessible( true );
		} catch( Exception ex ) {
		}
	}
	
	public static synchronized void registerListener( PreferenceManager pm, PreferenceManager.OnActivityDestroyListener listener ) {
		if( reflectiveInit == null ) {
			initMethods();
		}
		// Any lookup or invocation failure is caught and ignored, so the call then has no effect.
		try {
			reflectiveInit.invoke( pm, listener );
		} catch( Exception ex ) {
		}
	}
	
	public static synchronized void unregisterListener( PreferenceManager pm, PreferenceManager.OnActivityDestroyListener listener ) {
		if( unregisterMethod == null ) {
			initMethods();
		}
		try {
			unregisterMethod.invoke( pm, listener );
		} catch( Exception ex ) {
		}
	}
}
