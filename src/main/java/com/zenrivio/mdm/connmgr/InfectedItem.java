/*
 * Parcelable description of a detected item whose type decides which optional strings are
 * meaningful: type 1 carries appName and appPath, type 0 a path, and any other type a value.
 * readFromParcel and writeToParcel branch on the same type, so the parcel holds only the int, the
 * name and that type's strings.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

public class InfectedItem implements Parcelable {
	private int type;
	private String name = null;
	private String path = null;
	private String appName = null;
	private String appPath = null;
	private String value = null;
    public static final Parcelable.Creator<InfectedItem> CREATOR = new InfectedItemCreator();
	
	
	public InfectedItem(){
		
	}
	
	public InfectedItem(InfectedItem app)
	{
	    this.name = app.name;
	    this.appName = app.appName;
	    this.appPath = app.appPath;
	    this.type = app.type;
	    this.path = app.path;
	    this.value = app.value;
	}
	
	public InfectedItem (String name, String appName, String appPath) {
		this.name = name;
		this.appName = appName;
		this.appPath = appPath;
		this.type = 1;
	}
	/**
	 * Only types 0 and 2 store val; any other type, 1 included, leaves path and value null and
	 * drops val.
	 */
	public InfectedItem (String name, String val, int type) {
		this.name = name;
		this.type = type;
		if (type == 0)
			this.path = val;
		else if (type == 2)
			this.value = val;
	}
    public InfectedItem(Parcel pc){
        readFromParcel(pc);
    }
	
	public int getType() {
		return this.type;
	}
	
	public void readFromParcel(Parcel dest) {
	    type = dest.readInt();
	    name = dest.readString();
		// The type read first picks which strings follow, mirroring writeToParcel; e.g. type 2
		// reads one string into value.
		if (type == 1){
			appName = dest.readString();
			appPath = dest.readString();
		}else if (type == 0) {
			path = dest.readString();
		}else{
			value = dest.readString();
		}
	}

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        dest.writeString(name);
        if (type == 1){
            dest.writeString(appName);
            dest.writeString(appPath);
        }else if (type == 0) {
            dest.writeString(path);
        }else{
            dest.writeString(value);
        }
    }
}
