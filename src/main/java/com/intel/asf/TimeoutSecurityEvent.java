/*
 * A SecurityEvent subclass that can hold another SecurityEvent as its cause, set at construction
 * or later, and carries Parcelable's describeContents, writeToParcel and CREATOR members; each
 * constructor and method throws a RuntimeException when called.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeoutSecurityEvent extends SecurityEvent {
	
	public TimeoutSecurityEvent() {
		throw new RuntimeException("stub");
	}
	
	public TimeoutSecurityEvent(SecurityEvent cause) {
		throw new RuntimeException("stub");
	}
	
	public SecurityEvent getCause() {
		throw new RuntimeException("stub");
	}
	
	public void setCause(SecurityEvent cause){
		throw new RuntimeException("stub");
	}
	
	@Override
	public String toString() {
		throw new RuntimeException("stub");
	}


	/* Parcelable - required implementation*/
	public int describeContents() {
	     throw new RuntimeException("stub");
	}

	/**
	 * Parcelable requires the write order here to match the order in which the creator reads the
	 * object back.
	 */
	public void writeToParcel(Parcel pParcel, int pParcelableFlags) {
		throw new RuntimeException("stub");
	}

	// This is how custom types are read from the parcel.
	public static final Parcelable.Creator<TimeoutSecurityEvent> CREATOR = null;
}
