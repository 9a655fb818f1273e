/*
 * Wraps one int status code and reads or writes it as a single int in a Parcel.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;

public class StatusCode
{
    private int code;

    public StatusCode(int status)
    {
        code = status;
    }
    
    public StatusCode(Parcel p)
    {
        code = p.readInt();
    }
    
    public void writeToParcel(Parcel p, int flag)
    {
        p.writeInt(code);
    }
}
