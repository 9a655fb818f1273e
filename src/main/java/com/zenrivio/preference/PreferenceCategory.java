package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;

/**
 * A drop-in replacement for {@link android.preference.PreferenceCategory}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <PreferenceCategory />} tag.</li>
 * <li>Child preferences that are not licensed are not added.</li>
 * </ol>
 */
public class PreferenceCategory extends android.preference.PreferenceCategory implements ConditionalPreference {

	private final LicenseChecker licenseChecker;

	public PreferenceCategory( final Context context ) {
		this( context, null );
	}

	public PreferenceCategory( final Context context, final AttributeSet attrs ) {
		this( context, attrs, android.R.attr.preferenceCategoryStyle );
	}

	public PreferenceCategory( final Context context, final AttributeSet attrs,
			final int defStyle ) {
		super( context, attrs, defStyle );

		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs, Styleable.FeaturePreference,
				defStyle, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();

		// Only base attributes apply; a category has no extra ones here.
		Preference.applyAttributes( this, context, attrs, defStyle );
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
		// Uses anyAvailable, while children are filtered below by anyLicensed.
		if( !isLicenseValid() )
			setEnabled( false );
	}
	
	/**
	 * Unlicensed ConditionalPreference children are refused without consulting the framework;
	 * every other child goes through the framework check alone.
	 */
	@Override
	protected boolean onPrepareAddPreference( final android.preference.Preference preference ) {
		return preference instanceof ConditionalPreference ?
			( (ConditionalPreference) preference ).isLicensed()
			&& super.onPrepareAddPreference(preference) : super.onPrepareAddPreference(preference);
	}

	
}
