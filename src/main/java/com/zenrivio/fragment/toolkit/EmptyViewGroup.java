/*
 * ViewGroup that swallows what it is given: the overridden addView overloads and setLayoutParams
 * do nothing, and onLayout lays out nothing, so no child is ever added through them.
 */
package com.zenrivio.fragment.toolkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

final class EmptyViewGroup extends ViewGroup {
	public EmptyViewGroup(Context context) {
		super(context);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
	}

	@Override
	public void setLayoutParams(LayoutParams params) {
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
	}

	@Override
	public void addView(View child) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
