/*
 * Looks up the component registered as mfe.attributes in the Framework once, at construction, and
 * forwards getAttributes to it. When no such component exists, it logs a warning and hands out
 * DummyAttributes, whose getters return the caller's defaults.
 */
package com.zenrivio.attributes;

import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.Framework;

public final class AttributesManagerDelegate implements AttributesManager {

	private final AttributesManager delegate;
	
	public AttributesManagerDelegate(Context context) {
		Framework fw = Framework.getInstance(context);
		delegate = (AttributesManager) fw.getComponent("mfe.attributes");
		if ( delegate == null ) {
			LoggerHolder.warn("AttriubtesManagerDelegate", "Implementation not found.");
		}
	}

	@Override
	public Attributes getAttributes(String category) {
		if ( delegate != null ) {
			return delegate.getAttributes(category);
		}
		else {
	        if ( LoggerHolder.isLoggable("AttriubtesManagerDelegate", Log.WARN) )
	        	LoggerHolder.warn("AttriubtesManagerDelegate", "Returng dummy attributes(" + category + ")");
	        return new DummyAttributes();
		}
	}
}
