/*
 * Imports settings into java.util.prefs from the single raw resource named by the file attribute
 * of its inflation attributes. Import and I/O failures are logged at WARN and swallowed.
 */
package com.zenrivio.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;

import java.io.InputStream;
import java.util.prefs.Preferences;

public class RawAttributesLoader implements AttributesLoader {
	private int fileResId = 0;

	public RawAttributesLoader(Context context, AttributeSet attrs) {
		// Without a file attribute, the id stays 0, so openRawResource throws in load() and the
		// failure is only logged.
		fileResId = attrs.getAttributeResourceValue(null, "file", fileResId);
	}

	@Override
	public void load(Context context) {
		try {
			InputStream istream = context.getResources().openRawResource(fileResId);
			try {
				Preferences.importPreferences(istream);
			}
			catch (Exception e) {
				if ( LoggerHolder.isLoggable("RawAttributesLoader", Log.WARN)) {
					LoggerHolder.warn("RawAttributesLoader", "importPreferences(" + fileResId +")", e);
				}
			}
			istream.close();
		} catch (Exception e) {
            if ( LoggerHolder.isLoggable("RawAttributesLoader", Log.WARN)) {
                LoggerHolder.warn("RawAttributesLoader", "load(" + fileResId + ")", e);
            }
        }
	}
}
