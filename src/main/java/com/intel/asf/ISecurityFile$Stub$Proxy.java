/*
 * Package-private ISecurityFile implementation offering path-based file operations, directory
 * reading, traversal, and watch setup and removal. Every operation beyond the two binder accessors
 * takes an ExceptionHolder as its last argument, and every method body throws a RuntimeException,
 * so callers never receive a descriptor, list or int from it.
 */
package com.intel.asf;

import android.os.ParcelFileDescriptor;

import java.util.List;

/**
 * A proxy for ISM file interface.
 *
 */
class ISecurityFile$Stub$Proxy implements com.intel.asf.ISecurityFile
{
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }
    public java.lang.String getInterfaceDescriptor()
    {
      throw new RuntimeException("stub");
    }
    
    public ParcelFileDescriptor openFile(String path, int mode, ExceptionHolder e) 
    {
      throw new RuntimeException("stub");
    }

    public void deleteFile(String path, ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }

    public void renameFile(String source, String target, ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }

    public List<DirectoryEntry> readDirectory(String path, int entryLImit, ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }

    public ParcelFileDescriptor traverseFilesystem(String path, int retrievalMask, ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }

    /**
     * monitorFilesystem takes an ISecurityEventHandler directly, alongside the path and an int
     * mask.
     */
    public int monitorFilesystem(String path, ISecurityEventHandler handler, int watchMask, ExceptionHolder e) 
    {
      throw new RuntimeException("stub");
    }

    public void removeWatch(int watchId, ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }
}
