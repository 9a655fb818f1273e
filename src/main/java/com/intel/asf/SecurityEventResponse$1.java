package com.intel.asf;

/**
 * Creator class for security event response, necessary for Parcelable.
 *
 */
final class SecurityEventResponse$1 implements android.os.Parcelable.Creator {
	/**
	 * Throws RuntimeException, so no SecurityEventResponse can be read back from a parcel.
	 */
	public com.intel.asf.SecurityEventResponse createFromParcel(android.os.Parcel in) {
		throw new RuntimeException("stub");
	}
	
	public com.intel.asf.SecurityEventResponse[] newArray(int size){
		throw new RuntimeException("stub");
	}
}
