/*
 * Package-private implementation of IFilesystemSecurityManager covering mounted-filesystem
 * listing, path-based file operations, watch management and event-handler registration. Nine of
 * its thirteen methods take an ExceptionHolder as their last argument alongside their return
 * value. Every method body here throws a RuntimeException, so no result is returned and no holder
 * is filled.
 */
package com.intel.asf;

import android.os.ParcelFileDescriptor;

import java.util.List;

/**
 * A proxy for ISM running on the service side.
 *
 */
// package private
class IFilesystemSecurityManager$Stub$Proxy implements com.intel.asf.IFilesystemSecurityManager
{
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }
    public java.lang.String getInterfaceDescriptor()
    {
      throw new RuntimeException("stub");
    }
    public com.intel.asf.InterfaceVersion getInterfaceVersion() 
    {
      throw new RuntimeException("stub");
    }

    public List<Filesystem> getMountedFilesystems(ExceptionHolder e) 
    {
      throw new RuntimeException("stub");
    }

    /**
     * openFile returns an android.os.ParcelFileDescriptor, the platform type for handing a file
     * descriptor across a binder call, and takes its mode as a raw int.
     */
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
     * addWatch and removeWatch pair through an int: addWatch returns one and removeWatch takes one
     * named watchId.
     */
    public int addWatch(String path, int watchMask, ExceptionHolder e) 
    {
      throw new RuntimeException("stub");
    }

    public void removeWatch(int watchId, ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }

    public void clearWatches(ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }

    public void setSecurityEventHandler(ISecurityEventHandler handler)
    {
      throw new RuntimeException("stub");
    }
}
