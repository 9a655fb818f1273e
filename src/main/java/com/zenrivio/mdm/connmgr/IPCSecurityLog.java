/*
 * A parcelable security log entry holding a timestamp and a message, rebuilt on the receiving side
 * through CREATOR and the package-private Parcel constructor.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCSecurityLog implements Parcelable
{

    public static final Parcelable.Creator<IPCSecurityLog> CREATOR = new IPCSecurityLogCreator();
    private long timestamp;
    private String message;

    public IPCSecurityLog(long timestamp, String message)
    {
        this.timestamp = timestamp;
        this.message = message;
    }

    IPCSecurityLog(Parcel in)
    {
        // Fields are read in the order writeToParcel writes them, message then timestamp; changing
        // one order without the other shifts every value.
        this.message = in.readString();
        this.timestamp = in.readLong();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(message);
        dest.writeLong(timestamp);
    }
}
