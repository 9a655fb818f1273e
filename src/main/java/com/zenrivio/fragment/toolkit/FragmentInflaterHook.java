/*
 * Inflatable extension for fragments: onInflate2 receives the activity, the XML attributes and
 * saved state, and addHandler registers a HandlerCallback.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zenrivio.inflater.Inflatable;

public interface FragmentInflaterHook extends Inflatable {
	void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState);
	void addHandler(HandlerCallback callback);
}
