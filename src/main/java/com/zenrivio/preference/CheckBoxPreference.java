package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;

/**
 * A drop-in replacement for {@link android.preference.CheckBoxPreference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <CheckBoxPreference />} tag;</li>
 * <li>Attributes {@code summaryOn} and {@code summaryOff} are supported,
 * just as if suply to the original class.</li>
 * </ol>
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference implements ConditionalPreference {
	/**
	 * Built once per instance from the optional license feature key; both license queries delegate
	 * to it.
	 */
	private final LicenseChecker licenseChecker;
	
	public CheckBoxPreference( Context context ) {
		this( context, null );
	}
	
	public CheckBoxPreference( Context context, AttributeSet attrs ) {
		this( context, attrs, android.R.attr.checkBoxPreferenceStyle );
	}
	
	public CheckBoxPreference( Context context, AttributeSet attrs,
			int defStyle ) {
		super( context, attrs, defStyle );
		// Index 0 of FeaturePreference holds the feature key; getString yields null when the tag
		// omits it.
		TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes(attrs,
				Styleable.FeaturePreference, defStyle, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		// Recycled before applyAttributes obtains its own arrays from the same context.
		attributes.recycle();
		
		applyAttributes( this, context, attrs, defStyle );
	}
	
	/**
	 * Applies all possible XML attributes to the provided preference.
	 */
	public static final void applyAttributes( android.preference.CheckBoxPreference pref,
			Context context, AttributeSet attrs, int defStyle ) {
		Preference.applyAttributes( pref, context, attrs, defStyle );
		TypedArray attributes = context.obtainStyledAttributes( attrs,
				Styleable.CheckBoxPreference, defStyle, 0 );
		
		int stringResId;
		stringResId = attributes.getResourceId( 0, 0 );
		// A resource id of 0 means the attribute is absent or is not a reference, so the framework
		// constructor's value is kept.
		if( stringResId != 0 ) pref.setSummaryOn( stringResId );
		
		stringResId = attributes.getResourceId( 1, 0 );
		if( stringResId != 0 ) pref.setSummaryOff( stringResId );
		
		attributes.recycle();
	}
	
	@Override
	public boolean isLicensed() {
		return licenseChecker.anyLicensed();
	}
	
	public boolean isLicenseValid() {
		return licenseChecker.anyAvailable();
	}
	
	@Override
	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		// Uses anyAvailable, not anyLicensed; isLicensed is what a PreferenceCategory consults
		// when deciding whether to add this child.
		if( !isLicenseValid() )
			setEnabled( false );
	}	
}
