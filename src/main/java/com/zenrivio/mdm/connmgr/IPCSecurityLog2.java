package com.zenrivio.mdm.connmgr;

import android.os.Parcel;

/**
 * A security log entry holding a timestamp, a description and a severity level.
 */
public class IPCSecurityLog2
{
  private String timestamp;
  private String description;
  private int     level;

  public IPCSecurityLog2( Parcel  parcel )
  {
    level               = parcel.readInt();    
    timestamp           = parcel.readString();
    description         = parcel.readString();
  }
  
  /** IPCSecurityLog2 object constructor
   * 
   * @param t Time of the security activity.
   * @param des  Description of the activity.
   * @param severity Severity weight for the activity.
   */
  public IPCSecurityLog2(String t, String des, int severity)
  {
    timestamp = t;
    description = des;
    level = severity;
  }

  public void writeToParcel( Parcel parcel, int flag )
  {
    parcel.writeInt(level);
    parcel.writeString(timestamp);
    parcel.writeString(description);
  }


}
