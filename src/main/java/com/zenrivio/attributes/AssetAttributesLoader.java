/*
 * Imports every file in the assets attributes directory into java.util.prefs through
 * Preferences.importPreferences, so PreferencesAttributes can read the values later. load() lists
 * the directory, builds each path from the directory, separator and file name, and hands it to
 * importAsset(). Failures are logged at WARN and never thrown, so one bad file doesn't stop the
 * rest.
 */
package com.zenrivio.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;

import java.io.File;
import java.io.InputStream;
import java.util.prefs.Preferences;

public class AssetAttributesLoader implements AttributesLoader {

	/**
	 * Nothing is read from attrs; the directory is fixed by AttributesManagerImpl.ATTRIBUTES_DIR.
	 */
	public AssetAttributesLoader(Context context, AttributeSet attrs) {
		/* empty */
	}

	private void importAsset(Context context, String assetFile) {
		try {
			InputStream istream = context.getAssets().open(assetFile);
			try {
				Preferences.importPreferences(istream);
			}
			catch (Exception e) {
				if ( LoggerHolder.isLoggable("AssetAttributesLoader", Log.WARN)) {
					LoggerHolder.warn("AssetAttributesLoader", "importPreferences(" + assetFile +")", e);
				}
			}
			// An import failure is caught inside, so the stream is still closed; a failing open or
			// close falls to the outer catch.
			istream.close();
		} catch (Exception e) {
            if ( LoggerHolder.isLoggable("AssetAttributesLoader", Log.WARN)) {
                LoggerHolder.warn("AssetAttributesLoader", "loadFromAssetFile(" + assetFile + ")", e);
            }
        }
	}

	@Override
	public void load(Context context) {
		try {
			String[] attrFiles = context.getAssets().list(AttributesManagerImpl.ATTRIBUTES_DIR);
			StringBuffer fileNameBuffer = new StringBuffer();
			
			for (String attrFile : attrFiles) {
				// The buffer is reused across files, so it is reset before each path is built.
				fileNameBuffer.setLength(0);
				fileNameBuffer.append(AttributesManagerImpl.ATTRIBUTES_DIR)
				              .append(File.separatorChar)
				              .append(attrFile);
				importAsset(context, fileNameBuffer.toString());
			}
		} catch (Exception e) {
            if ( LoggerHolder.isLoggable("AssetAttributesLoader", Log.WARN)) {
                LoggerHolder.warn("AssetAttributesLoader", "load()", e);
            }
		}
	}

}
