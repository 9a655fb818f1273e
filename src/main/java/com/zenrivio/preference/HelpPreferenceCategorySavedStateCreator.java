/*
 * Rebuilds HelpPreferenceCategory.SavedState objects from a Parcel through its Parcel constructor,
 * and supplies arrays of the requested size for the Parcelable framework.
 */
package com.zenrivio.preference;

import android.os.Parcel;
import android.os.Parcelable;

final class HelpPreferenceCategorySavedStateCreator implements Parcelable.Creator<HelpPreferenceCategory.SavedState>
{
	@Override
	public HelpPreferenceCategory.SavedState createFromParcel( final Parcel parcel )
	{
		return new HelpPreferenceCategory.SavedState( parcel );
	}
	
	@Override
	public HelpPreferenceCategory.SavedState[] newArray( final int count )
	{
		return new HelpPreferenceCategory.SavedState[count];
	}
}
