/*
 * Value holder for a file's path, size, access time and modification time, whose identity is its
 * path alone.
 */
package com.zenrivio.utils;

class FileEntry {
    public FileEntry(String filepath, long size, long accessTime, long modifyTime) {
        path = filepath;
        this.sizeBytes = size;
        this.modifiedTime = modifyTime;
        this.accessTime = accessTime;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof FileEntry))
            return false;

        FileEntry other = (FileEntry)obj;
        // Entries with the same path are equal even when their sizes or times differ, which
        // matches hashCode below.
        return (other.path.equals(path));
    }
    
    
   @Override
    public int hashCode() {
    	return path.hashCode();
    } 
    
    public String path = null;
    public long sizeBytes = 0;
    public long modifiedTime = 0;
    public long accessTime = 0;
}
