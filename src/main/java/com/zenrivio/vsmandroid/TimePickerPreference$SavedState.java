/*
 * Parcelable state for TimePickerPreference that records whether its time dialog was open and
 * holds that dialog's saved Bundle. writeToParcel writes the superclass state, then showing as 1
 * or 0, then the Bundle. The Parcel constructor reads them back in the same order, so the two must
 * stay in step.
 */
package com.zenrivio.vsmandroid;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class TimePickerPreference$SavedState extends Preference.BaseSavedState {
  boolean showing;
  Bundle dialogState;

public TimePickerPreference$SavedState(Parcel in) {
    super(in);
    showing = (in.readInt() == 1);
    dialogState = in.readBundle();
  }

  public TimePickerPreference$SavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(showing ? 1 : 0);
    dest.writeBundle(dialogState);
  }

  /**
   * Android's Parcelable contract needs this public static CREATOR field to rebuild the state from
   * a Parcel.
   */
  public static final Parcelable.Creator<TimePickerPreference$SavedState> CREATOR = new TimePickerSavedStateCreator();
}
