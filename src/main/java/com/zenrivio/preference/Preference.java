package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;
import com.zenrivio.wsstorage.StateManager;
import com.ixsarix.utils.StringUtils;

/**
 * A drop-in replacement for {@link android.preference.Preference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <Preference />} tag;</li>
 * <li>Resource identifiers for attributes {@code title}, {@code key} and
 * {@code dependency} are supported.</li>
 * <li>Placeholders in the value of {@code summary} attribute are replaced
 * automatically with the application name from {@link StateManager}.</li>
 * </ol>
 */
public class Preference extends android.preference.Preference implements ConditionalPreference {
	
	private final LicenseChecker licenseChecker;
	
	public Preference( final Context context ) {
		this( context, null );
	}
	
	public Preference( final Context context, final AttributeSet attrs ) {
		this( context, attrs, android.R.attr.preferenceStyle );
	}
	
	public Preference( final Context context, final AttributeSet attrs, final int defStyle ) {
		super( context, attrs, defStyle );
		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs,
				Styleable.FeaturePreference, defStyle, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();
		applyAttributes( this, context, attrs, defStyle );
	}
	
	/**
	 * Applies all possible XML attributes to the provided preference.
	 */
	public static final void applyAttributes( final android.preference.Preference pref,
			final Context context, final AttributeSet attrs, final int defStyle ) {
		// Shared by every class in this package; each value is applied only when it is a resource
		// reference, so literal XML values keep what the framework read.
		final TypedArray attributes = context.obtainStyledAttributes( attrs,
				Styleable.Preference, defStyle, 0 );
		
		int stringResId;
		
		stringResId = attributes.getResourceId( 0, 0 );
		if( stringResId != 0 )
			pref.setTitle( stringResId );
		
		// Index 2 is summary; the application name is the only placeholder argument.
		stringResId = attributes.getResourceId( 2, 0 );
		if( stringResId != 0 ) {
			final String summary = context.getString( stringResId );
			pref.setSummary( StringUtils.formatPlaceholders( summary, new String[] { StateManager.getInstance( context ).getApplicationName() } ) );
		}
		
		// Index 1 is key and index 3 dependency, both resolved to strings; order is title,
		// summary, key, dependency.
		stringResId = attributes.getResourceId( 1, 0 );
		if( stringResId != 0 )
			pref.setKey( context.getString( stringResId ) );
		
		stringResId = attributes.getResourceId( 3, 0 );
		if( stringResId != 0 ) {
			try {
				// Any exception from setDependency is swallowed so construction continues.
				pref.setDependency( context.getString( stringResId ) );
			} catch( Exception ex ) {
			}
		}
		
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
		// Only disables, and only when no license is available; nothing here re-enables it.
		if( !isLicenseValid() )
			setEnabled( false );
	}
	
}
