/*
 * Rebuilds CustomScanFilePreference.SavedState objects from a Parcel for the Parcelable machinery.
 * createFromParcel and newArray delegate to createState and createStateArray, and the latter
 * returns an array of nulls.
 */
package com.zenrivio.vsmandroid;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<CustomScanFilePreference.SavedState>{
    public CustomScanFilePreference.SavedState createState(Parcel in) {
        return new CustomScanFilePreference.SavedState(in);
    }

    public CustomScanFilePreference.SavedState[] createStateArray(int size) {
        return new CustomScanFilePreference.SavedState[size];
    }
    public CustomScanFilePreference.SavedState createFromParcel(Parcel in){
        return createState(in);
    }
    public CustomScanFilePreference.SavedState[] newArray(int size){
        return createStateArray(size);
    }       
}
