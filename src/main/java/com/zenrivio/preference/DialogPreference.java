package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;

/**
 * A drop-in replacement for {@link android.preference.DialogPreference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <DialogPreference />} tag;</li>
 * <li>Resource identifiers for attributes {@code title}, {@code summary},
 * {@code dialogTitle}, {@code dialogMessage} and buttons texts are supported.</li>
 * </ol>
 */
public class DialogPreference extends android.preference.DialogPreference implements ConditionalPreference {
	
	private final LicenseChecker licenseChecker;

	public DialogPreference( final Context context ) {
		this( context, null );
	}

	public DialogPreference( final Context context, final AttributeSet attrs ) {
		this( context, attrs, android.R.attr.dialogPreferenceStyle );
	}

	public DialogPreference( final Context context, final AttributeSet attrs,
			final int defStyle ) {
		super( context, attrs, defStyle );
		
		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs,
				Styleable.FeaturePreference, defStyle, 0 ));
		// Index 0 of FeaturePreference is the optional feature key; it is null when the tag omits
		// it.
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();
		
		// Runs only after licenseChecker is assigned; base Preference attributes are applied
		// first, then the dialog ones.
		applyAttributes( this, context, attrs, defStyle );
	}

	/**
	 * Applies all possible XML attributes to the provided preference.
	 */
	public static final void applyAttributes(
			final android.preference.DialogPreference pref, final Context context,
			final AttributeSet attrs, final int defStyle ) {
		Preference.applyAttributes( pref, context, attrs, defStyle );
		TypedArray attributes = context.obtainStyledAttributes( attrs,
				Styleable.DialogPreference, defStyle, 0 );
		
		int stringResId;
		// Indexes 0 to 3 are dialog title, dialog message, positive and negative button text; a 0
		// id leaves the framework value in place.
		stringResId = attributes.getResourceId( 0, 0 );
		if( stringResId != 0 ) pref.setDialogTitle( stringResId );
		
		stringResId = attributes.getResourceId( 1, 0 );
		if( stringResId != 0 ) pref.setDialogMessage( stringResId );
		
		stringResId = attributes.getResourceId( 2, 0 );
		if( stringResId != 0 ) pref.setPositiveButtonText( stringResId );
		
		stringResId = attributes.getResourceId( 3, 0 );
		if( stringResId != 0 ) pref.setNegativeButtonText( stringResId );
		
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
		// Disabling happens on attach and only when no license is available; nothing here
		// re-enables the preference later.
		if( !isLicenseValid() )
			setEnabled( false );
	}
}
