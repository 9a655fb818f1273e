/*
 * Menu fragment that also reads a menu name from its own styleable, after the parent's attributes
 * have been read; the name stays null when the attribute is absent.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zenrivio.res.Styleable;

public class ContextMenuFragment extends MenuFragment {
	protected String menuName = null;
	
	@Override
	public void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate2(activity, attrs, savedInstanceState);
		TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.ContextMenuFragment));
		
		final int N = a.getIndexCount();
		
		int index;
		for(int i = 0; i< N; i++) {
			index = a.getIndex(i);

			switch (index) {
				case 0:
					menuName = a.getString(index);
					break;
			}
		}
		
		a.recycle();
	}
}
