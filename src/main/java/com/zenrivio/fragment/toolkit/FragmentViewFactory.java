/*
 * LayoutInflater factory that turns each fragment tag into a plain FrameLayout carrying the tag's
 * attributes. For any other tag it returns null, so the inflater falls back to its normal
 * handling.
 */
package com.zenrivio.fragment.toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

final class FragmentViewFactory implements LayoutInflater.Factory {
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return "fragment".equals(name) ? new FrameLayout(context, attrs) : null;
	}
}
