package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

final class IPCSecurityLogCreator implements Parcelable.Creator<IPCSecurityLog>
{

  /** Construct the log object from the parcel
   * 
   * @param parcel Parcel Object
   */
  public IPCSecurityLog readLog( Parcel parcel )
  {
    return new IPCSecurityLog(parcel);
  }

  /** Construct an array of IPCSecurityLog with the given size
   * 
   * @param size Size of the Array
   * @return Array of the given size
   */
  public IPCSecurityLog[] newLogArray( int size )
  {
    return new IPCSecurityLog[size];
  }

  @Override
  public IPCSecurityLog createFromParcel( Parcel parcel )
  {
    return readLog(parcel);
  }

  @Override
  public IPCSecurityLog[] newArray( int size )
  {
    return newLogArray(size);
  }

}
