package com.zenrivio.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Creates fragments by class name.
 */
public class FragmentFactory {
	public static FragmentEntry instantiate(Context context, String className) {
		return new FragmentEntry(Fragment.instantiate(context, className));
	}
}
