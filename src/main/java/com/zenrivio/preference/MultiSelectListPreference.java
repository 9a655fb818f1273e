package com.zenrivio.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;

import java.util.HashSet;
import java.util.Set;

/**
 * A drop-in replacement for {@link android.preference.MultiSelectListPreference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <MultiSelectListPreference />} tag;</li>
 * <li>Resource identifiers for {@code entries}, {@code entryValues} and
 * {@code defaultValue} attributes are supported.</li>
 * </ol>
 */
public class MultiSelectListPreference extends android.preference.MultiSelectListPreference implements ConditionalPreference {
	private final LicenseChecker licenseChecker;

	public MultiSelectListPreference( final Context context ) {
		this( context, null );
	}

	public MultiSelectListPreference( final Context context, final AttributeSet attrs ) {
		// Two-argument super and defStyle 0, so no theme style attribute supplies defaults for the
		// extra attributes.
		super( context, attrs );

		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs, Styleable.FeaturePreference,
				0, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();

		applyAttributes( this, context, attrs, 0 );
	}

	/**
	 * Applies all possible XML attributes to the provided preference.
	 */
	public static final void applyAttributes( final android.preference.MultiSelectListPreference pref,
			final Context context, final AttributeSet attrs, final int defStyle ) {
		Preference.applyAttributes( pref, context, attrs, defStyle );
		final TypedArray attributes = context.obtainStyledAttributes( attrs,
				Styleable.MultiSelectListPreference, defStyle, 0 );

		int stringResId;
		// Index 0 is entries and index 1 entryValues, each an array resource; a 0 id leaves the
		// framework value.
		stringResId = attributes.getResourceId( 0, 0 );
		if( stringResId != 0 )
			pref.setEntries( stringResId );

		stringResId = attributes.getResourceId( 1, 0 );
		if( stringResId != 0 )
			pref.setEntryValues( stringResId );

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
		if( !isLicenseValid() )
			setEnabled( false );
	}

	@Override
	protected Object onGetDefaultValue( final TypedArray attrArray, final int index ) {
		// A defaultValue pointing at an array resource becomes a Set of its strings.
		final int id = attrArray.getResourceId( index, 0 );
		if( id != 0 ) {
			final Resources resources = getContext().getResources();
			final CharSequence[] sequence = resources.getTextArray( id );
			// A HashSet drops order and duplicates: an array "a", "b", "a" yields a two-element
			// set; an empty array yields an empty set.
			final Set<String> set = new HashSet<String>();
			for( CharSequence s : sequence )
				set.add( s.toString() );
			return set;
		} else {
			// Without a resource id the framework default handling applies unchanged.
			return super.onGetDefaultValue( attrArray, index );
		}
	}

}
