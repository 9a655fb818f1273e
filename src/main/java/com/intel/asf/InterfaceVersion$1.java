package com.intel.asf;

/**
 * Creator class for interface version, necessary for Parcelable.
 *
 */
final class InterfaceVersion$1 implements android.os.Parcelable.Creator {
	/**
	 * Throws RuntimeException, so no InterfaceVersion can be read back from a parcel.
	 */
	public com.intel.asf.InterfaceVersion createFromParcel(android.os.Parcel in)
	{
		throw new RuntimeException("stub");
	}
	
	public com.intel.asf.InterfaceVersion[] newArray(int size)
	{
		throw new RuntimeException("stub");
	}
}
