package com.zenrivio.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.attributes.AttributesManagerDelegate;

/**
 * Utility class for creating Intents.
 */
public class IntentUtils {
	/**
	 * Null until first read from attributes. After that it decides, for good, whether action
	 * intents get the package URI.
	 */
	private static Boolean schemeFilterEnabled = null;
	private static Uri packageUri = null;
	
	public static Intent createIntent(Context context, Class<?> clazz) {
		return new Intent(context, clazz);
	}

	/**
	 * The intent is always limited to this package. A data URI is added on the first call, and
	 * afterwards only while the IntentFilterByScheme attribute is true.
	 */
	public static Intent createActionIntent(Context context, String action) {
		Intent actionIntent = new Intent(action);
		actionIntent = actionIntent.setPackage(context.getPackageName());
		if (schemeFilterEnabled == null || schemeFilterEnabled) {
			applyPackageUri(context, actionIntent);
		}
		return actionIntent;
	}

	/**
	 * Checks whether intent is part of our own package or not
	 * @param context
	 *            Context
	 * @param intent
	 *            Intent to be checked
	 * @return True if intent is part of our own packages else False
	 */
	public static boolean isOwnPackageIntent(Context context, Intent intent) {

		final String intentPackage = intent.getPackage();
		// A null package gives false. compareTo equal to 0 means the same as equals here.
		final boolean isOwnPackageIntent = intentPackage != null
				&&intentPackage.compareTo(context.getPackageName()) == 0;
		return isOwnPackageIntent;
	}
	
	/**
	 * The attribute is read once under the class lock, with false as the default. packageUri is
	 * set only when the flag is true, so otherwise setData is never called.
	 */
	private static void applyPackageUri(Context context, Intent intent) {
		synchronized (IntentUtils.class) {
			if (schemeFilterEnabled == null) {
				AttributesManagerDelegate amd = new AttributesManagerDelegate(
						context);
				schemeFilterEnabled = amd
						.getAttributes("com.zenrivio.framework")
						.getBoolean("IntentFilterByScheme", false);
				if (schemeFilterEnabled) {
					// The package name becomes the scheme with an empty scheme-specific part, so
					// "com.example.app" gives "com.example.app:".
					packageUri = Uri.fromParts(context.getPackageName(), "",
							null);
				}
			}
		}
		if (null != packageUri) {
			intent.setData(packageUri);
		}
	}

}
