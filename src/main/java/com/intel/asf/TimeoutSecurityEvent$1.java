package com.intel.asf;

/**
 * Creator class for timeout security event, necessary for Parcelable.
 *
 */
final class TimeoutSecurityEvent$1 implements android.os.Parcelable.Creator {
	/**
	 * Throws RuntimeException, so no TimeoutSecurityEvent can be read back from a parcel.
	 */
	public com.intel.asf.TimeoutSecurityEvent createFromParcel(android.os.Parcel in) {
		throw new RuntimeException("stub");
	}
	
	public com.intel.asf.TimeoutSecurityEvent[] newArray(int size){
		throw new RuntimeException("stub");
	}
}
