/*
 * Bundles an app's AppInfo with its privacy and trust reputations and decides whether that entry
 * needs refreshing.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;

public class ScanResult2 {
    public AppInfo appInfo;
    public PrivacyReputation packageKey;
    public TrustReputation devKey;
    
    //default constructor
    public ScanResult2(){
    }
    
    //copy constructor
    public ScanResult2(ScanResult old){
        // Copies references, not the objects: reputation becomes devKey and cloudInfo becomes
        // packageKey.
        appInfo = old.appInfo;
        devKey = old.reputation;
        packageKey = old.cloudInfo;
    }
    
    boolean needsUpdate(Context context, Preferences2 settings){
        boolean status = false;
        
        // True when any part is missing, updateVersionCode reports a version change, or either
        // reputation is expired under settings; checks stop at the first true case.
        if(appInfo == null ||
                appInfo.updateVersionCode(context) == true)
            status = true;
        else if(packageKey == null || packageKey.isExpired(settings) == true)
            status = true;
        else if(devKey == null || devKey.isExpired(settings) == true)
            status = true;
        
        return status;
    }
    
    @Override
    public String toString(){
        // Concatenates the present parts with no separator; all null gives "".
        String result = "";
        
        if(appInfo != null)
            result += appInfo.toString();
        
        if(packageKey != null)
            result += packageKey.toString();
        
        if(devKey != null)
            result += devKey.toString();
        
        return result;
    }
    
}
