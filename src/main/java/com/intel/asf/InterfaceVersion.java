/*
 * Holds a major and a minor version number, as a Parcelable so it can cross binder calls and as a
 * Comparable so versions can be ordered. Besides copying, accessors, parcel writing and reading,
 * comparison, equality and string conversion, it exposes a CREATOR field; every constructor and
 * method throws a RuntimeException when called.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class InterfaceVersion implements Parcelable, Comparable<InterfaceVersion>{
	
	public InterfaceVersion(InterfaceVersion v){
		throw new RuntimeException("stub");
	}
	
	public InterfaceVersion(int major, int minor){
		throw new RuntimeException("stub");
	}
	
	public int getMajor(){
		throw new RuntimeException("stub");
	}
	
	public void setMajor(int major){
		throw new RuntimeException("stub");
	}
	
	public int getMinor(){
		throw new RuntimeException("stub");
	}
	
	public void setMinor(int minor){
		throw new RuntimeException("stub");
	}

	@Override
	public int describeContents() {
		throw new RuntimeException("stub");
	}

	/**
	 * By the Parcelable contract, the order in which fields are written here must match the order
	 * readFromParcel and the creator read them back.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		throw new RuntimeException("stub");
	}
	
	public void readFromParcel(Parcel in){
		throw new RuntimeException("stub");
	}
	
	@Override
	public int compareTo(InterfaceVersion another) {
		throw new RuntimeException("stub");
	}
	
	public void setInterfaceVersion(InterfaceVersion other) {
		throw new RuntimeException("stub");
	}
	
	@Override
	public boolean equals(Object other){
		throw new RuntimeException("stub");
	}
	
	@Override
	public String toString() {
		throw new RuntimeException("stub");
	}

	// This is how custom types are read from the parcel.
	public static final Parcelable.Creator<InterfaceVersion> CREATOR = null;
}
