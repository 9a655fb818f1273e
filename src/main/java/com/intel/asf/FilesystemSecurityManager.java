package com.intel.asf;

import android.os.ParcelFileDescriptor;

import java.util.Iterator;
import java.util.List;

/**
 * The {@code FilesystemSecurityManager} class is used to interact with the Filesystem Service.
 */
public class FilesystemSecurityManager {
    /**
     * Open for read-only access.
     */
    public static final int OPEN_READONLY  = 0x0000;

    /**
     * Open for read/write access.
     */
    public static final int OPEN_READWRITE = 0x0002;

    /**
     * Constant corresponding to the {@code O_CREAT} flag of the POSIX <em>open</em> system call.
     */
    public static final int OPEN_CREATE    = 0x0040;

    /**
     * Watch handle value that does not identify any watch.
     */
    public static final int INVALID_WATCH_HANDLE = 0;

    //
    // INSTANCE METHODS
    //

    /**
     * Registers a filesystem for monitoring by the Filesystem Service.
     *
     * @param filesystem The filesystem to add.
     *
     * @return An integer handle identifying the filesystem watch.  This handle can later be passed
     *     to {@link FilesystemSecurityManager#removeWatch}.
     */
    public int addWatch(Filesystem filesystem) {
        // Every addWatch overload returns a handle for removeWatch. The Filesystem and String
        // forms name the same kind of target.
        throw new RuntimeException("stub");
    }

    /**
     * Registers a filesystem for monitoring by the Filesystem Service.
     *
     * @param filesystem The filesystem to add.
     * @param urgency The urgency of the watch.
     *
     * @return An integer handle identifying the filesystem watch.  This handle can later be passed
     *     to {@link FilesystemSecurityManager#removeWatch}.
     */
    public int addWatch(Filesystem filesystem, int urgency) {
        throw new RuntimeException("stub");
    }

    /**
     * Registers a filesystem for monitoring by the Filesystem Service.
     *
     * @param path The path of the filesystem to add.
     *
     * @return An integer handle identifying the filesystem watch.  This handle can later be passed
     *     to {@link FilesystemSecurityManager#removeWatch}.
     */
    public int addWatch(String path) {
        throw new RuntimeException("stub");
    }

    /**
     * Registers a filesystem for monitoring by the Filesystem Service.
     *
     * @param path The path of the filesystem to add.
     * @param urgency The urgency of the watch.
     *
     * @return An integer handle identifying the filesystem watch.  This handle can later be passed
     *     to {@link FilesystemSecurityManager#removeWatch}.
     */
    public int addWatch(String path, int urgency) throws FilesystemException {
        // INVALID_WATCH_HANDLE (0) never names a watch, so a stored 0 can safely mean "no watch".
        throw new RuntimeException("stub");
    }

    /**
     * Removes all filesystem watches.
     */
    public void clearWatches() {
        // Drops every watch at once, so handles returned earlier by addWatch no longer identify
        // any watch.
        throw new RuntimeException("stub");
    }

    /**
     * Deletes a file.
     *
     * @param path The path to the file.
     */
    public void deleteFile(String path) {
        throw new RuntimeException("stub");
    }

    /**
     * Returns an iterator over the directory entries in a filesystem.
     *
     * @param filesystem The filesystem to iterate over.
     *
     * @return An iterator over the directory entries in the filesystem.
     */
    public Iterator<DirectoryEntry> getFilesystemIterator(Filesystem filesystem) {
        throw new RuntimeException("stub");
    }

    /**
     * Returns an iterator over the directory entries in a filesystem.
     *
     * @param filesystem The filesystem to iterate over.
     * @param fields The fields to include in the directory entries.
     *
     * @return An iterator over the directory entries in the filesystem.
     */
    public Iterator<DirectoryEntry> getFilesystemIterator(Filesystem filesystem, int fields) {
        // fields is a mask of DirectoryEntry.INCLUDE_ flags. For example, 0x01 | 0x04 = 0x05
        // requests stat and extended attribute fields.
        throw new RuntimeException("stub");
    }

    /**
     * Returns an iterator over the directory entries in a filesystem.
     *
     * @param path The path or device name of a filesystem to iterate over.
     *
     * @return An iterator over the directory entries in the filesystem.
     */
    public Iterator<DirectoryEntry> getFilesystemIterator(String path) {
        // path may be a mount path or a device name, matching Filesystem.getPath or
        // Filesystem.getDeviceName.
        throw new RuntimeException("stub");
    }

    /**
     * Returns an iterator over the directory entries in a filesystem.
     *
     * @param path The path or device name of a filesystem to iterate over.
     * @param fields The fields to include in the directory entries.
     *
     * @return An iterator over the directory entries in the filesystem.
     */
    public Iterator<DirectoryEntry> getFilesystemIterator(String path, int fields) {
        throw new RuntimeException("stub");
    }

    /**
     * Returns the interface version of the Filesystem Service.
     *
     * @return The interface version.
     */
    public InterfaceVersion getInterfaceVersion() {
        throw new RuntimeException("stub");
    }

    /**
     * Returns a list of filesystems currently mounted.
     *
     * @return a list of filesystems currently mounted.
     */
    public List<Filesystem> getMountedFilesystems() {
        // The returned Filesystem objects can be passed directly to addWatch or
        // getFilesystemIterator.
        throw new RuntimeException("stub");
    }

    /**
     * Sets the listener that receives security events.
     *
     * @param listener the listener to set.
     */
    public void setOnSecurityEventListener(OnSecurityEventListener listener) {
        throw new RuntimeException("stub");
    }

    /**
     * Attempts to open a file.
     *
     * @param path The path to the file.
     * @param mode A combination of {@link FilesystemSecurityManager#OPEN_READONLY}, {@link
     *     FilesystemSecurityManager#OPEN_READWRITE} and {@link
     *     FilesystemSecurityManager#OPEN_CREATE}.
     *
     * @return A file descriptor that refers to the opened file.
     */
    public ParcelFileDescriptor openFile(String path, int mode) {
        // mode is a bit mask. OPEN_READONLY is 0 and adds nothing, so 0x0040 means create
        // read-only and 0x0042 means create read/write.
        throw new RuntimeException("stub");
    }

    public List<DirectoryEntry> readDirectory(String path) {
        throw new RuntimeException("stub");
    }

    /**
     * Returns a whole List, whereas getFilesystemIterator yields entries one at a time. fields
     * takes the same INCLUDE_ mask.
     */
    public List<DirectoryEntry> readDirectory(String path, int fields) {
        throw new RuntimeException("stub");
    }

    /**
     * Removes a filesystem watch.
     *
     * @param watchHandle The integer handle of the filesystem watch as returned from {@link
     *     FilesystemSecurityManager#addWatch}.
     */
    public void removeWatch(int watchHandle) {
        throw new RuntimeException("stub");
    }

    /**
     * Renames a file or directory.
     *
     * @param oldPath The old file path.
     * @param newPath The new file path.
     */
    public void renameFile(String oldPath, String newPath) {
        throw new RuntimeException("stub");
    }
}
