/*
 * Record describing one installed package for the cloud reputation sync: hashes, size, version,
 * category, and developer and market lists, with several numeric fields starting at -1.
 * updateVersionCode() refreshes the version code from the installed package and clears appHash, so
 * a changed package no longer equals its old record. equals() and hashCode() use the same four
 * fields, keeping the two consistent for hash-based collections.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AppInfo {
    public String appHash;
    public String packageName;
    public String version;
    public int versionCode = -1;
    public long size = -1;
    public int type = 0;
    public long rputVersion = -1;
    public long updateTime = -1;
    public long scanTime = -1;
    public String category;
    public String categoryCode;
    public long prevalence = 0;
    List<DexHash> dexHashes;
    List<String> devIds;
    public List<String> markets;
    
    public boolean updateVersionCode(Context context){
        int vc = AppInfoGenerator.getVersionCode(context, this.packageName);
        // A -1 from the generator is ignored. For example, a record at 12 that reads 13 updates
        // and returns true, while reading 12 again or -1 returns false.
        if ( (vc != -1) && (vc != this.versionCode) ){
            this.versionCode = vc;
            this.appHash = null;
            return true;
        }
        return false;
    }
    
    /**
     * Identity rests on appHash, size, versionCode and packageName. Type, times, category, prevalence
     * and the lists don't count.
     */
    @Override
    public boolean equals(Object info){
        if ( info == this ){
            return true;
        }
        
        if (  ( info == null ) || !(info instanceof AppInfo) ){
            return false;
        }
        
        // appHash is cleared when the version code changes, so compare it null-safely
        return ( ( TextUtils.equals(((AppInfo) info).appHash, this.appHash) ) && ( ((AppInfo) info).size == this.size) &&
                ( (((AppInfo) info).versionCode == this.versionCode) && (TextUtils.equals(((AppInfo) info).packageName, this.packageName)) ) );
    }
    
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        
        result = ( prime * result) + ( (appHash == null) ? 0 : this.appHash.hashCode());
        // Folds the 64-bit size into an int by XORing its high and low halves, as Long.hashCode
        // does.
        result = ( prime * result) + ( (int) ( this.size ^ (this.size >>>32 ) ) );
        result = ( prime * result) + this.versionCode;
        result = ( prime * result) + ( (this.packageName != null) ? this.packageName.hashCode() : 0);
        
        return result;
    }
    
    @Override
    public String toString(){
        // Lists are appended only when non-null, while null scalar fields print as the text null.
        String tmpStr = null;
        
        tmpStr = "====AppInfo\n";
        tmpStr += "pkgName = " + this.packageName + "\n";
        tmpStr += "appHash = " + this.appHash + "\n";
        tmpStr += "type = " + this.type + "\n";
        tmpStr += "version = " + this.version + "\n";
        tmpStr += "versionCode = " + this.versionCode + "\n";
        tmpStr += "size = " + this.size + "\n";
        tmpStr += "prevalence = " + this.prevalence + "\n";
        tmpStr += "rputVersion = " + this.rputVersion + "\n";
        tmpStr += "category = " + this.category + "\n";
        tmpStr += "categoryCode = " + this.categoryCode;
        
        if ( null != this.devIds ){
            tmpStr += "==devIds: \n";
            for ( String dev : this.devIds ){
                tmpStr += "dev = " +  dev + "\n";
            }
        }
        if ( null != this.dexHashes ){
            tmpStr += "==dexHashes: \n";
            for ( DexHash dex : this.dexHashes ){
                tmpStr += "dex.name = " + dex.name + "\n"; 
                tmpStr += "dex.hash = " + dex.hash + "\n";
            }
        }
        if ( null != this.markets ){
            tmpStr += "==Markets: \n";
            for ( String market : this.markets ){
                tmpStr += "market = " + market + "\n";
            }
        }
        
        return tmpStr;
    }

    /**
     * SHA-256 of one classesN.dex entry of the package.
     */
    public static class DexHash {
        public String name;
        public String hash;

        public DexHash(String name, String hash) {
            this.name = name;
            this.hash = hash;
        }
    }
}
