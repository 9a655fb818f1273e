package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;

/**
 * A drop-in replacement for {@link android.preference.RingtonePreference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <RingtonePreference />} tag;</li>
 * <li>Resource identifiers for {@code defaultValue} attribute are supported.</li>
 * </ol>
 */
public class RingtonePreference extends android.preference.RingtonePreference implements ConditionalPreference {

	private final LicenseChecker licenseChecker;

	public RingtonePreference( final Context context ) {
		this( context, null );
	}

	public RingtonePreference( final Context context, final AttributeSet attrs ) {
		this( context, attrs, android.R.attr.ringtonePreferenceStyle );
	}

	public RingtonePreference( final Context context, final AttributeSet attrs,
			final int defStyle ) {
		super( context, attrs, defStyle );

		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs,
				Styleable.FeaturePreference, defStyle, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();

		// Only base attributes are applied; defaultValue is handled below.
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
		// Only disables, and only when no license is available.
		if( !isLicenseValid() )
			setEnabled( false );
	}

	@Override
	protected Object onGetDefaultValue( final TypedArray attrArray, final int index ) {
		// A string resource id as defaultValue is resolved to its text; otherwise the framework
		// handling applies.
		final int id = attrArray.getResourceId( index, 0 );
		return id != 0 ? getContext().getString( id ) : super.onGetDefaultValue( attrArray, index );
	}

}
