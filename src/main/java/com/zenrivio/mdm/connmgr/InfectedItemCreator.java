package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

final class InfectedItemCreator implements Parcelable.Creator<InfectedItem>
{
    /** Construct an object from the parcel
     * 
     * @param s Parcel Object
     * @return The infected item object
     */
    public InfectedItem readItem(Parcel s)
    {
        return new InfectedItem(s);
    }

    /** Construct the array of infected item of the given size.
     * 
     * @param size Size of the array 
     * @return The array of the given size
     */
    public InfectedItem[] newItemArray(int size)
    {
        return new InfectedItem[size];
    }
    

	@Override
	public InfectedItem createFromParcel(Parcel source) 
	{
		return readItem(source);
	}

	@Override
	public InfectedItem[] newArray(int size) 
	{
		return newItemArray(size);
	}
}
