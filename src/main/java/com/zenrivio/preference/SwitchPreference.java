package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;

/**
 * A drop-in replacement for {@link android.preference.SwitchPreference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <SwitchPreference />} tag;</li>
 * <li>Attributes {@code summaryOn} and {@code summaryOff} are supported,
 * just as if suply to the original class.</li>
 * <li>Attributes {@code switchTextOn} and {@code switchTextOff} are supported,
 * just as if suply to the original class.</li>
 * </ol>
 */
public class SwitchPreference extends android.preference.SwitchPreference implements ConditionalPreference {

	private final LicenseChecker licenseChecker;

	public SwitchPreference( final Context context ) {
		this( context, null );
	}

	public SwitchPreference( final Context context, final AttributeSet attrs ) {
		this( context, attrs, android.R.attr.switchPreferenceStyle );
	}

	public SwitchPreference( final Context context, final AttributeSet attrs,
			final int defStyle ) {
		super( context, attrs, defStyle );

		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs,
				Styleable.FeaturePreference, defStyle, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();

		// Runs after licenseChecker is assigned; base attributes first, then the switch ones.
		applyAttributes( this, context, attrs, defStyle );
	}

	/**
	 * Applies all possible XML attributes to the provided preference.
	 */
	public static final void applyAttributes( final android.preference.SwitchPreference pref,
			final Context context, final AttributeSet attrs, final int defStyle ) {
		Preference.applyAttributes( pref, context, attrs, defStyle );
		final TypedArray attributes = context.obtainStyledAttributes( attrs,
				Styleable.SwitchPreference, defStyle, 0 );

		int stringResId;

		// Indexes 0 to 3 are summaryOn, summaryOff, switchTextOn, switchTextOff; a 0 id keeps the
		// framework value.
		stringResId = attributes.getResourceId( 0, 0 );
		if( stringResId != 0 )
			pref.setSummaryOn( stringResId );

		stringResId = attributes.getResourceId( 1, 0 );
		if( stringResId != 0 )
			pref.setSummaryOff( stringResId );

		stringResId = attributes.getResourceId( 2, 0 );
		if( stringResId != 0 )
			pref.setSwitchTextOn( stringResId );

		stringResId = attributes.getResourceId( 3, 0 );
		if( stringResId != 0 )
			pref.setSwitchTextOff( stringResId );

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
		// Only disables, and only when no license is available; anyLicensed is the separate check
		// a category uses.
		if( !isLicenseValid() )
			setEnabled( false );
	}

}
