package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;

/**
 * A drop-in replacement for {@link android.preference.ListPreference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <ListPreference />} tag;</li>
 * <li>Resource identifiers for {@code entries}, {@code entryValues} and
 * {@code defaultValue} attributes are supported.</li>
 * </ol>
 */
public class ListPreference extends android.preference.ListPreference implements ConditionalPreference {
	
	private final LicenseChecker licenseChecker;
	
	public ListPreference( final Context context ) {
		this( context, null );
	}

	public ListPreference( final Context context, final AttributeSet attrs ) {
		// Two-argument super and defStyle 0, so no theme style attribute supplies defaults for the
		// extra attributes.
		super( context, attrs );
		
		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs,
				Styleable.FeaturePreference, 0, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();
		
		applyAttributes( this, context, attrs, 0 );
	}
	
	/**
	 * Applies all possible XML attributes to the provided preference.
	 */
	public static final void applyAttributes( final android.preference.ListPreference pref,
			final Context context, final AttributeSet attrs, final int defStyle ) {
		Preference.applyAttributes( pref, context, attrs, defStyle );
		TypedArray attributes = context.obtainStyledAttributes( attrs,
				Styleable.ListPreference, defStyle, 0 );
		
		int stringResId;
		stringResId = attributes.getResourceId( 0, 0 );
		// Index 0 is entries and index 1 entryValues, both array resources; a 0 id keeps what the
		// framework constructor read.
		if( stringResId != 0 ) pref.setEntries( stringResId );
		
		stringResId = attributes.getResourceId( 1, 0 );
		if( stringResId != 0 ) pref.setEntryValues( stringResId );
		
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
	
	@Override
	protected Object onGetDefaultValue( final TypedArray attrArray, final int index ) {
		// A string resource id given as defaultValue is resolved to its text; otherwise the
		// framework handling applies.
		int id = attrArray.getResourceId( index, 0 );
		return id != 0 ? getContext().getString( id ) : super.onGetDefaultValue( attrArray, index );
	}

}
