package com.zenrivio.attributes;

import android.content.Context;

import com.zenrivio.inflater.Inflatable;

/**
 * Loads attributes into the store once the framework initializes.
 */
public interface AttributesLoader extends Inflatable {
	void load(Context context);
}
