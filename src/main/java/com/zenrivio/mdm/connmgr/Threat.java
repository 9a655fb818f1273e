/*
 * Parcelable threat record pairing an InfectedItem with optional details and remediation, whose
 * presence is recorded in flags. The constructor sets the bits, and writeToParcel and
 * readFromParcel use them to decide which parts follow the item in the parcel.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Threat implements Parcelable
{

    public InfectedItem item;
    int flags = 0;
    public IPCSecurityLog2 details;
    public StatusCode remediation;
    
    public static final Parcelable.Creator<Threat> CREATOR = new ThreatCreator();	
	
	public Threat()
	{
	    
	}
	
	Threat(Parcel pc)
	{
	    readFromParcel(pc);
	}
	
	public Threat(InfectedItem item, IPCSecurityLog2 details, StatusCode response)
	{
	    this.item = item;
	    
	    if ( details != null)
	    {
	        this.details = details;
	        // Bit 0x2 marks details present and 0x01 remediation present; with both given flags is
	        // 3, and a null argument leaves its bit clear.
	        flags |= 0x2;
	    }
	    
	    if ( response != null )
	    {
	        this.remediation = response;
	        flags |= 0x01;
	    }
	}
	
	public void readFromParcel(Parcel dest) {
	    
	    item = new InfectedItem(dest);
	    
	    flags = dest.readInt();
	    
	    if ((flags & 0x2) != 0)
	    {
	        details = new IPCSecurityLog2(dest);
	    }
	    
	    if ( (flags & 0x01) != 0)
	    {
	        remediation = new StatusCode(dest);
	    }
	    
	}

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        Log.d("Threat", "Write log into parcel");
        
        // The item is written first with no presence marker, so it must be non-null here, and
        // readFromParcel always rebuilds one.
        item.writeToParcel(dest,  flags);
        
        // this.flags is needed because the parameter flags shadows the field; the parameter is
        // only passed on to nested writes.
        dest.writeInt(this.flags);
        
        if ((this.flags & 0x2)!= 0)
        {
            details.writeToParcel(dest, flags);
        }
        
        if ((this.flags & 0x01) != 0)
        {
            remediation.writeToParcel(dest, flags);
        }

    }

}
