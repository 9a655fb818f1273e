package com.zenrivio.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.res.Layout;
import com.zenrivio.res.Styleable;

/**
 * A category whose row opens a dialog with its help text. The text comes from the help attribute,
 * the dialog view from android:dialogLayout (a TextView with id android:id/message in it) and the
 * button from android:positiveButtonText. A showing dialog is shown again after recreation.
 */
public class HelpPreferenceCategory extends PreferenceCategory implements View.OnClickListener {
	private final CharSequence help;
	private final int dialogLayout;
	private final CharSequence buttonText;
	private Dialog dialog;

	public HelpPreferenceCategory( final Context context, final AttributeSet attrs ) {
		super( context, attrs );
		final TypedArray a = android.content.a.a.a(context.obtainStyledAttributes( attrs, Styleable.PreferenceHelpCategory ));
		help = a.getText( Styleable.PreferenceHelpCategory_help );
		dialogLayout = a.getResourceId( Styleable.PreferenceHelpCategory_android_dialogLayout, Layout.help_preference_category_dialog );
		buttonText = a.getText( Styleable.PreferenceHelpCategory_android_positiveButtonText );
		a.recycle();
	}

	@Override
	protected void onBindView( final View view ) {
		super.onBindView( view );
		view.setOnClickListener( this );
	}

	@Override
	public void onClick( final View v ) {
		showDialog( null );
	}

	private void showDialog( final Bundle state ) {
		final View content = LayoutInflater.from( getContext() ).inflate( dialogLayout, null );
		final View message = content.findViewById( android.R.id.message );
		if( message instanceof TextView )
			( (TextView) message ).setText( help );
		dialog = new AlertDialog.Builder( getContext() ).setTitle( getTitle() ).setView( content )
				.setPositiveButton( buttonText != null ? buttonText : getContext().getText( android.R.string.ok ), null )
				.create();
		if( state != null )
			dialog.onRestoreInstanceState( state );
		dialog.show();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		if( dialog == null || !dialog.isShowing() )
			return superState;
		final SavedState state = new SavedState( superState );
		state.dialogState = dialog.onSaveInstanceState();
		return state;
	}

	@Override
	protected void onRestoreInstanceState( final Parcelable state ) {
		if( state instanceof SavedState ) {
			super.onRestoreInstanceState( ( (SavedState) state ).getSuperState() );
			showDialog( ( (SavedState) state ).dialogState );
		} else {
			super.onRestoreInstanceState( state );
		}
	}

	static class SavedState extends BaseSavedState {
		Bundle dialogState;

		SavedState( final Parcel parcel ) {
			super( parcel );
			dialogState = parcel.readBundle();
		}

		SavedState( final Parcelable superState ) {
			super( superState );
		}

		@Override
		public void writeToParcel( final Parcel dest, final int flags ) {
			super.writeToParcel( dest, flags );
			dest.writeBundle( dialogState );
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new HelpPreferenceCategorySavedStateCreator();
	}
}
