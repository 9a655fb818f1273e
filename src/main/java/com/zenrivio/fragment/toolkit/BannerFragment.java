/*
 * Banner version of the entry fragment. It uses the banner layout by default, adds an optional
 * close control and can show or hide its whole view. Whether the close control is shown comes from
 * a layout attribute read at inflation, and it is applied once the view is created.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrivio.res.Styleable;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.riskrating.RiskLevel;

public class BannerFragment extends EntryFragment {

	protected ImageView indicatorView;
	View closeView;
	protected boolean showClose = false;

	private Drawable background;
	private RiskLevel riskLevel = RiskLevel.Safe;
	
	@Override
	protected void onInit(Activity activity) {
		super.onInit(activity);
		// Runs after super.onInit, so the banner layout replaces the entry layout the parent set.
		layoutId = Layout.banner_fragment;
	}

	@Override
	public void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate2(activity, attrs, savedInstanceState);
		
		TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.BannerFragment));
		
		final int N = a.getIndexCount();
		
		int index;
		for(int i = 0; i< N; i++) {
			index = a.getIndex(i);

			switch (index) {
				case 0:
					// Uses true as the fallback value, unlike the field's false default, which
					// holds only when the attribute is absent.
					showClose = a.getBoolean(index, true);
					break;
			}
		}
		
		a.recycle();
	}

	/**
	 * Has no effect before onCreateView or when the layout has no close view. A hidden close view
	 * stays INVISIBLE, keeping its space, and loses its listener and clickability.
	 */
	public void setCloseVisible(boolean visible) {
		if (this.closeView != null) {
			if (visible) {
				this.closeView.setOnClickListener(new BannerCloseListener(this));
				this.closeView.setVisibility(View.VISIBLE);
				this.closeView.setClickable(true);
			} else {
				this.closeView.setVisibility(View.INVISIBLE);
				this.closeView.setOnClickListener(null);
				this.closeView.setClickable(false);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = super.onCreateView(inflater, container, savedInstanceState);
		
		this.background = v.getBackground();
		this.indicatorView = (ImageView) v.findViewById(ViewIds.indicator);
		this.closeView = v.findViewById(ViewIds.close);
		
		// Applies the inflated showClose value now that the close view exists.
		setCloseVisible(showClose);
		
		return v;
	}
	
	protected void showBanner() {
		setShown(true);
	}

	/**
	 * Shows or hides the whole banner.
	 */
	public void setShown(boolean shown) {
		// Hiding uses GONE, so the banner gives up its layout space. showPage does nothing when
		// there is no view or the visibility is unchanged.
		showPage(shown ? View.VISIBLE : View.GONE);
	}
}
