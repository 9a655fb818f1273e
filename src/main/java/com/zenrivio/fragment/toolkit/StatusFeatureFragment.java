/*
 * A feature fragment that shows a risk level as a drawable level on its notch background and its
 * indicator image. While risk rating is enabled, it reports that level to RiskLevelManager under a
 * per-instance tag when visible, and removes the level when hidden or destroyed. Layout attributes
 * can set the indicator image and turn risk rating off. onCreate builds the tag before the first
 * report, and onCreateView finds the views that updateLevel then drives.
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
import com.zenrivio.riskrating.RiskLevelManager;

public class StatusFeatureFragment extends FeatureFragment {
	/**
	 * 0 keeps whatever image the layout gives the indicator.
	 */
	protected int indicatorResId = 0;
	/**
	 * When false, nothing is put into or removed from RiskLevelManager.
	 */
	protected boolean riskRatingEnabled = true;
	
	private View summaryPane;
	private ImageView indicatorView;
	private Drawable notchBackground;
	private String featureTag;
	private RiskLevel riskLevel = RiskLevel.Safe;
	
	/**
	 * The level passed in is the risk level's ordinal, or one past the last ordinal. Before
	 * onCreateView, or when the layout lacks these views, only setLevel is applied.
	 */
	private void updateLevel(int level) {
		setLevel(level);
		
		if (null != notchBackground) {
			notchBackground.setLevel(level);
		}
		
		if (null != indicatorView) {
			indicatorView.setImageLevel(level);
		}
	}
	
	/**
	 * Visible fragments put their level under featureTag and hidden ones remove it, so only shown
	 * features count in the manager.
	 */
	protected void updateRiskRating() {
		if (riskRatingEnabled) {
			RiskLevelManager levelManager = RiskLevelManager.getInstance(getActivity());
			String tag = featureTag;
			
			if (isHidden()) {
				levelManager.removeLevel(tag);
			}else{
				levelManager.putLevel(tag, riskLevel);
			}
		}
	}

	@Override
	protected void onInit(Activity activity) {
		super.onInit(activity);
		layoutId = Layout.feature_fragment;
	}
	
	@Override
	public void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate2(activity, attrs, savedInstanceState);
		
		TypedArray a;
		int index;
		int count;
		
		a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.StatusFeatureFragment));
		count = a.getIndexCount();
		
		for (int i = 0; i < count; ++i) {
			index = a.getIndex(i);
			
			// Each case is a position in Styleable.StatusFeatureFragment; absent attributes keep
			// their field defaults.
			switch (index) {
				case 0:
					indicatorResId = a.getResourceId(index, 0);
					break;
					
				case 1:
					riskRatingEnabled = a.getBoolean(index, true);
					break;
			}
		}
		
		a.recycle();
	}
	
	public void setRiskLevel(RiskLevel riskLevel) {
		// Setting the same level again fires no callback; applyState is the path that re-applies
		// an unchanged level.
		if (this.riskLevel != riskLevel) {
			this.riskLevel = riskLevel;
			onRiskLevelChanged(riskLevel);
		}
	}
	
	protected void onRiskLevelChanged(RiskLevel riskLevel) {
		if (isApplied()) {
			updateLevel(riskLevel.ordinal());
		}else{
			// One past the last risk level marks the state as not applied
			updateLevel(RiskLevel.values().length);
		}
		
		// The manager is updated on each change, whether or not the state is applied.
		updateRiskRating();
	}
	
	@Override
	public void setSummary(CharSequence summary) {
		if (null != summaryPane) {
			summaryPane.setVisibility((null != summary ? View.VISIBLE:View.GONE));
		}
		
		super.setSummary(summary);
	}
	
	@Override
	protected void applyState(boolean selected) {
		// The level is recomputed before the superclass applies the new state.
		onRiskLevelChanged(riskLevel);
		super.applyState(selected);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The tag is licenseName, then ".sf.", then this instance's hash code. It is built before
		// the first report so that the later put and removal calls use the same key.
		featureTag = (licenseName + ".sf." + String.valueOf(hashCode()));
		updateRiskRating();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		indicatorView = ((ImageView)view.findViewById(ViewIds.indicator));
		
		if ((null != indicatorView) &&
			(0 != indicatorResId)) {
			
			indicatorView.setImageResource(indicatorResId);
		}
		
		View notch = view.findViewById(ViewIds.notch);
		
		if (null != notch) {
			notchBackground = notch.getBackground();
		}
		
		summaryPane = view.findViewById(ViewIds.summaryPane);
		// A freshly built view starts at the current level's ordinal.
		updateLevel(riskLevel.ordinal());
		
		return view;
	}

	@Override
	public void onDestroy() {
		// The level is removed before super.onDestroy, while getActivity() is still used to reach
		// the manager.
		if (riskRatingEnabled) {
			RiskLevelManager levelManager = RiskLevelManager.getInstance(getActivity());
			
			levelManager.removeLevel(featureTag);
		}
		
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		updateRiskRating();
	}

	@Override
	protected boolean isSelected() {
		// True when pressed and active agree, that is both true or both false.
		return isPressed() == isActive();
	}
}
