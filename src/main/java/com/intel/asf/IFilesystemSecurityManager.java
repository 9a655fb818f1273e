/*
 * Declares the binder interface for filesystem work on a session: a version query,
 * mounted-filesystem listing, file and directory operations, watches and an event handler. Every
 * operation declared here except the version query and the handler setter takes an ExceptionHolder
 * argument.
 */
package com.intel.asf;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;

import java.util.List;

public interface IFilesystemSecurityManager extends IInterface {
	// Interface management.
	
	// Retrieve the version of the interface.
    public InterfaceVersion getInterfaceVersion();
    
    // Which filesystems are mounted?
    public List<Filesystem> getMountedFilesystems(ExceptionHolder e);
    
    // File handling.
    
    public ParcelFileDescriptor openFile(String path, int mode, ExceptionHolder e);
    
    public void deleteFile(String path, ExceptionHolder e);
    
    public void renameFile(String source, String target, ExceptionHolder e);
    
    public List<DirectoryEntry> readDirectory(String path, int entryLimit, ExceptionHolder e);
    
    /**
     * Unlike readDirectory, which returns a List and takes an int entryLimit, traversal hands back
     * a ParcelFileDescriptor and takes an int retrievalMask.
     */
    public ParcelFileDescriptor traverseFilesystem(String path, int retrievalMask, ExceptionHolder e);
    
    // Watch handling.
    
    public int addWatch(String path, int watchkMask, ExceptionHolder e);
    
    public void removeWatch(int watchId, ExceptionHolder e);
    
    public void clearWatches(ExceptionHolder e);
    
    // Set event handler for this session.
    public void setSecurityEventHandler(ISecurityEventHandler handler);

}
