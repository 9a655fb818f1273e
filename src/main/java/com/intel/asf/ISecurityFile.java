/*
 * Declares a binder interface for file operations: open, delete, rename, directory read,
 * traversal, and filesystem monitoring with watch removal. All seven methods take an
 * ExceptionHolder last; monitorFilesystem also receives an ISecurityEventHandler.
 */
package com.intel.asf;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;

import java.util.List;

public interface ISecurityFile extends IInterface {	
    public ParcelFileDescriptor openFile(String path, int mode, ExceptionHolder e);
    
    public void deleteFile(String path, ExceptionHolder e);
    
    public void renameFile(String source, String target, ExceptionHolder e);
    
    public List<DirectoryEntry> readDirectory(String path, int entryLimit, ExceptionHolder e);
    
    public ParcelFileDescriptor traverseFilesystem(String path, int retrievalMask, ExceptionHolder e);
    
    public int monitorFilesystem(String path, ISecurityEventHandler handler, int watchMask, ExceptionHolder e);
    
    public void removeWatch(int watchId, ExceptionHolder e);

}
