package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreatCreator implements Parcelable.Creator<Threat>
{

    /** Create a threat object from the parcel.
     * 
     * @param parcel Parcel object
     */
    public Threat readThreat(Parcel parcel)
    {
        return new Threat(parcel);
    }

    /** Create An array of Threat object of given size.
     * 
     * @param size Size of the array.
     * @return Threat array of given size.
     */
    public Threat[] newThreatArray(int size)
    {
        return new Threat[size];
    }

	@Override
	public Threat createFromParcel(Parcel source) 
	{
		return this.readThreat(source);
	}

	@Override
	public Threat[] newArray(int size) 
	{
		return this.newThreatArray(size);
	}

}
