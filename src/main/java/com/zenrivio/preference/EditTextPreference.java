package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.zenrivio.license.LicenseChecker;
import com.zenrivio.res.Styleable;
import com.zenrivio.res.ViewIds;

/**
 * A drop-in replacement for {@link android.preference.EditTextPreference}.
 * Contains additional attributes and abilities, like follows:
 * <ol>
 * <li>If the preference was not licensed, it will be disabled upon being
 * attached to hierarchy.</li>
 * <li>An optional license feature key may be specified as an attribute
 * on the {@code <EditTextPreference />} tag;</li>
 * <li>Resource identifiers for {@code defaultValue} attribute are supported.</li>
 * </ol>
 */
public class EditTextPreference extends android.preference.EditTextPreference implements ConditionalPreference {

	/**
	 * Holds the framework id once looked up; 0 means not yet found, so a failed lookup is retried
	 * on the next dialog.
	 */
	private static int cachedEditTextId = 0;

	private final LicenseChecker licenseChecker;

	public EditTextPreference( Context context ) {
		this( context, null );
	}

	public EditTextPreference( final Context context, final AttributeSet attrs ) {
		this( context, attrs, android.R.attr.editTextPreferenceStyle );
	}

	public EditTextPreference( final Context context, final AttributeSet attrs,
			final int defStyle ) {

		super( context, attrs, defStyle );
		
		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs,
				Styleable.FeaturePreference, defStyle, 0 ));
		licenseChecker = new LicenseChecker( context, attributes.getString( 0 ) );
		attributes.recycle();

		// Only the base attributes are applied; this class adds no XML attributes beyond
		// defaultValue handling.
		Preference.applyAttributes( this, context, attrs, defStyle );
	}

	@Override
	public boolean isLicensed() {
		return licenseChecker.anyLicensed();
	}

	public boolean isLicenseValid() {
		return licenseChecker.anyAvailable();
	}

	/**
	 * Gives the dialog layout's own edit text container the framework's
	 * internal {@code edittext_container} id, looked up once by reflection,
	 * before the edit text is added to the dialog view.
	 * */
	@Override
	protected void onAddEditTextToDialogView( View dialogView, EditText editText ) {
		final View container = dialogView.findViewById( ViewIds.edittext_container );
	
		if ( container != null ) {
			try {
				if ( cachedEditTextId == 0 ) {
					cachedEditTextId = (Integer) Class.forName( "com.android.internal.R$id" ).getField( "edittext_container" ).get( null );
				}
				// The framework implementation places the edit text by that internal id, so it
				// must be set before the super call. Any reflection failure is swallowed and the
				// container keeps its own id.
				container.setId( cachedEditTextId );
			} catch ( Exception e ) {
			}
		}
		
		super.onAddEditTextToDialogView( dialogView, editText );
	}
	
	@Override
	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		if( !isLicenseValid() )
			setEnabled( false );
	}
	
	@Override
	protected Object onGetDefaultValue( final TypedArray attrArray, final int index ) {
		// A string resource reference as defaultValue is resolved to its text; a literal value
		// goes through the framework handling.
		int id = attrArray.getResourceId( index, 0 );
		return id != 0 ? getContext().getString( id ) : super.onGetDefaultValue( attrArray, index );
	}
	
}
