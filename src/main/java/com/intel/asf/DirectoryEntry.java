/*
 * Describes one filesystem entry as a Parcelable record. The record holds a name and a path, a
 * DirectoryEntry$Type, stat-style numbers (inode, mode, uid, gid, size, block size and count, link
 * count, two device ids, and access, modification and status-change times), e2fs flags and a file
 * version, a generic flags int, and a map of extended attributes. Each value has a matching getter
 * and setter. The INCLUDE_ constants are bit masks that callers combine. The constructor and every
 * method throw a RuntimeException, and CREATOR is null.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class DirectoryEntry implements Parcelable {
    /**
     * These three masks each use a separate bit (0x01, 0x02, 0x04), so they can be OR-ed without
     * overlap; for example, 0x01 | 0x04 gives 0x05, which selects the first and third groups and
     * leaves out the second.
     */
    public static final int INCLUDE_STAT_FIELDS = 0x01;
    public static final int INCLUDE_E2FS_ATTRIBUTE_FIELDS = 0x02;
    public static final int INCLUDE_EXTENDED_ATTRIBUTE_FIELDS = 0x04;
    /**
     * This value equals 0x01 | 0x02 | 0x04, so it covers exactly the three single-bit masks above
     * and has to change if another bit is added.
     */
    public static final int INCLUDE_ALL_FIELDS = 0x07;

    /**
     * 128 * 1024 evaluates to the int 131072.
     */
    public static final int MAX_PARCEL_SIZE = 128 * 1024;

    public DirectoryEntry() {
        // This is the only constructor and it takes no arguments, so every value can be supplied
        // only through the setters; it throws a RuntimeException.
        throw new RuntimeException("stub");
    }

    public int describeContents() {
        throw new RuntimeException("stub");
    }

    /**
     * Times, sizes, block figures, inode, link count and both device ids are long, while uid, gid,
     * mode, flags and the two e2fs values are int, so setters and getters must keep to these
     * widths.
     */
    public long getAccessTime() {
        throw new RuntimeException("stub");
    }

    public long getBlockSize() {
        throw new RuntimeException("stub");
    }

    public long getBlocks() {
        throw new RuntimeException("stub");
    }

    public long getContainerDeviceId() {
        throw new RuntimeException("stub");
    }

    public long getDeviceId() {
        throw new RuntimeException("stub");
    }

    public int getE2fsFileVersion() {
        throw new RuntimeException("stub");
    }

    public int getE2fsFlags() {
        throw new RuntimeException("stub");
    }

    /**
     * Extended attributes are a Map keyed by String with raw byte[] values, so each attribute
     * value has no charset or structure at this level.
     */
    public Map<String, byte[]> getExtendedAttributes() {
        throw new RuntimeException("stub");
    }

    public int getFlags() {
        throw new RuntimeException("stub");
    }

    public int getGid() {
        throw new RuntimeException("stub");
    }

    public long getInodeNumber() {
        throw new RuntimeException("stub");
    }

    public long getLinkCount() {
        throw new RuntimeException("stub");
    }

    public int getMode() {
        throw new RuntimeException("stub");
    }

    public long getModificationTime() {
        throw new RuntimeException("stub");
    }

    public String getName() {
        throw new RuntimeException("stub");
    }

    public String getPath() {
        throw new RuntimeException("stub");
    }

    public long getSize() {
        throw new RuntimeException("stub");
    }

    public long getStatusChangeTime() {
        throw new RuntimeException("stub");
    }

    public DirectoryEntry$Type getType() {
        throw new RuntimeException("stub");
    }

    public int getUid() {
        throw new RuntimeException("stub");
    }

    public void setAccessTime(long accessTime) {
        throw new RuntimeException("stub");
    }

    public void setBlockSize(long blockSize) {
        throw new RuntimeException("stub");
    }

    public void setBlocks(long blocks) {
        throw new RuntimeException("stub");
    }

    public void setContainerDeviceId(long containerDeviceId) {
        throw new RuntimeException("stub");
    }

    public void setDeviceId(long deviceId) {
        throw new RuntimeException("stub");
    }

    public void setE2fsFileVersion(int e2fsFileVersion) {
        throw new RuntimeException("stub");
    }

    public void setE2fsFlags(int e2fsFlags) {
        throw new RuntimeException("stub");
    }

    /**
     * The setter takes the whole Map at once; no per-attribute add or remove exists.
     */
    public void setExtendedAttributes(Map<String, byte[]> extendedAttributes) {
        throw new RuntimeException("stub");
    }

    public void setFlags(int flags) {
        throw new RuntimeException("stub");
    }

    public void setGid(int gid) {
        throw new RuntimeException("stub");
    }

    public void setInodeNumber(long inodeNumber) {
        throw new RuntimeException("stub");
    }

    public void setLinkCount(long linkCount) {
        throw new RuntimeException("stub");
    }

    public void setMode(int mode) {
        throw new RuntimeException("stub");
    }

    public void setModificationTime(long modificationTime) {
        throw new RuntimeException("stub");
    }

    public void setName(String name) {
        throw new RuntimeException("stub");
    }

    public void setPath(String path) {
        throw new RuntimeException("stub");
    }

    public void setSize(long size) {
        throw new RuntimeException("stub");
    }

    public void setStatusChangeTime(long statusChangeTime) {
        throw new RuntimeException("stub");
    }

    public void setType(DirectoryEntry$Type type) {
        throw new RuntimeException("stub");
    }

    public void setUid(int uid) {
        throw new RuntimeException("stub");
    }

    public String toString() {
        throw new RuntimeException("stub");
    }

    public void writeToParcel(Parcel out, int flags) {
        // writeToParcel takes the Parcelable flags argument; with CREATOR null there is no factory
        // here for the reverse direction.
        throw new RuntimeException("stub");
    }

    public static final Parcelable.Creator<DirectoryEntry> CREATOR = null;
}
