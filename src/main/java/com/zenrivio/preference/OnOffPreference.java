/*
 * Shows a check-box preference whose title carries a suffix for the current checked state,
 * rendered again whenever the checked or enabled state changes. The constructor reads formats,
 * suffixes and colors from styled attributes. Each setTitle call then stores the plain title and
 * renders HTML with a colored suffix while enabled, or plain text while disabled.
 */
package com.zenrivio.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenrivio.res.AttrResources;
import com.zenrivio.res.Styleable;

/**
 * A customized version of a {@link android.preference.CheckBoxPreference}, which
 * appends a suffix to the preference title to indicate the checked or unchecked
 * state.
 * 
 * <p>While enabled, the title and the suffix are formatted as HTML, with the
 * suffix shown in the color configured for the current state. While disabled,
 * the suffix is appended as plain text.</p>
 *
 */
public class OnOffPreference extends CheckBoxPreference {
	
	/**
	 * The unsuffixed title, kept so that each render starts from it and suffixes never stack.
	 */
	private String title;
	
	/**
	 * Takes the title, an RGB value and the suffix; for example "Sync", 0x00AA00 and "ON" give
	 * <font>Sync</font><font color="#00AA00"> ON</font>.
	 */
	private String checkedTitleFormat = "<font>%s</font><font color=\"#%06X\"> %s</font>";
	private String uncheckedTitleFormat = "%s %s";
	private String checkedSuffix = null;
	private String uncheckedSuffix = null;
	private int checkedColor = 0;
	private int uncheckedColor = 0;

	public OnOffPreference( final Context context ) {
		this( context, null );
	}

	public OnOffPreference( final Context context, final AttributeSet attrs ) {
		this( context, attrs, AttrResources.onOffPreferenceStyle );
	}

	public OnOffPreference( final Context context, final AttributeSet attrs,
			final int defStyle ) {
		super( context, attrs, defStyle );
		
		final TypedArray attributes = android.content.a.a.a(context.obtainStyledAttributes( attrs, Styleable.OnOffPreference,
				defStyle, 0 ));
		
		// Only attributes actually present are visited, so absent ones keep the defaults above.
		for( int i = 0, count = attributes.getIndexCount(); i < count; i++ ) {
			int attr = attributes.getIndex( i );
			
			switch( attr ) {
			case 0:
				checkedTitleFormat = attributes.getString( attr );
				break;
				
			case 1:
				checkedSuffix = attributes.getString( attr );
				break;
				
			case 2:
				uncheckedSuffix = attributes.getString( attr );
				break;
				
			case 3:
				checkedColor = attributes.getColor( attr, checkedColor );
				break;
				
			case 4:
				uncheckedColor = attributes.getColor( attr, uncheckedColor );
				break;
			}
			
		}
		
		attributes.recycle();
		
		// Field initializers run after the superclass constructor, so the title is rendered again
		// here, once the suffixes and colors are loaded.
		setTitle( getTitle() );
	}
	
	@Override
	public void onDependencyChanged( android.preference.Preference dependency, boolean disableDependent ) {
		super.onDependencyChanged( dependency, disableDependent );
		// A dependency change can toggle the enabled state, which chooses between HTML and plain
		// rendering.
		setTitle( title );
	}
	
	@Override
	public void setChecked( boolean checked ) {
		super.setChecked( checked );
		// The checked state picks which suffix is shown, so the title is rendered again.
		setTitle( title );
	}
	
	@Override
	public void setTitle( CharSequence title ) {
		if( title == null ) {
			this.title = null;
			super.setTitle( title );
			return;
		}
		this.title = title.toString();
		final boolean checked = isChecked();
		if( !isEnabled() ) {
			if( checked && !TextUtils.isEmpty( checkedSuffix ) )
				super.setTitle( String.format( uncheckedTitleFormat, title, checkedSuffix ) );
			else if( !checked && !TextUtils.isEmpty( uncheckedSuffix ) )
				super.setTitle( String.format( uncheckedTitleFormat, title, uncheckedSuffix ) );
			else
				super.setTitle( title );
		} else {
			// Masking drops the alpha byte so that %06X prints six digits: 0xFF00AA00 becomes
			// 00AA00. An empty or null suffix leaves the title bare.
			if( checked && !TextUtils.isEmpty( checkedSuffix ) )
				super.setTitle( Html.fromHtml( String.format( checkedTitleFormat, title,
						Integer.valueOf( checkedColor & 0x00FFFFFF ), checkedSuffix ) ) );
			else if( !checked && !TextUtils.isEmpty( uncheckedSuffix ) )
				super.setTitle( Html.fromHtml( String.format( checkedTitleFormat, title,
						Integer.valueOf( uncheckedColor & 0x00FFFFFF ), uncheckedSuffix ) ) );
			else
				super.setTitle( title );
		}
	}
}
