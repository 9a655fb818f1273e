/*
 * Parcelable creator for TimePickerPreference$SavedState: the raw createFromParcel and newArray
 * forward to typed helpers that build one state from a parcel, or an array of null slots of the
 * given size.
 */
package com.zenrivio.vsmandroid;

import android.os.Parcel;
import android.os.Parcelable;

final class TimePickerSavedStateCreator implements Parcelable.Creator {
    public TimePickerPreference$SavedState createSavedState(Parcel parcel) {
        return new TimePickerPreference$SavedState(parcel);
    }

    public TimePickerPreference$SavedState[] createSavedStateArray(int i) {
        return new TimePickerPreference$SavedState[i];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createSavedStateArray(size);
    }
}
