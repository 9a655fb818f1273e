/*
 * Reads the kernel mount table at /proc/mounts and returns mount point paths, skipping secure and
 * asec mounts and optionally keeping only mounts of a few filesystem types. The two helpers test a
 * path prefix and a filesystem type, and getRemovableMounts calls both for each parsed line.
 */
package com.zenrivio.utils;

import com.zenrivio.debug.LoggerHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.LinkedList;

public class MountUtils{
    /**
     * True when the path starts with one of the excluded prefixes; because this is a prefix test,
     * both "/mnt/secure/asec" and "/mnt/asecure" match.
     */
    static boolean isExcludedMountPath(String path) {
        String excluded[] = { "/mnt/secure", "/mnt/asec" };
        for(int i = 0; i < excluded.length; ++i) {
            if (path.startsWith(excluded[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for vfat, fuse, msdos and ntfs and true for every other type, so callers treat
     * those four as removable; the match is exact and case-sensitive.
     */
    static boolean isNonRemovableFsType(String fstype) {
        String fsNames[] = {"vfat", "fuse", "msdos", "ntfs"};
        for(int i = 0; i < fsNames.length; ++i) {
            if (fstype.equals(fsNames[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parse "/proc/mounts" file, for getting removable devices.
     */
    public static String[] getRemovableMounts(boolean removableOnly) {
        File mountFile = new File("/proc/mounts");
        byte[] buf = new byte[1024];
        int numOfRead = 0;
        byte[] totalBuf = null;
        int offset = 0;
        LinkedList<String> list = new LinkedList<String>();
        try {
            FileInputStream mountInput = new FileInputStream(mountFile);
            // Reads in 1024-byte chunks, growing totalBuf by copying it into a larger array each
            // time; the loop ends on the first read shorter than a full chunk.
            do {
                numOfRead = mountInput.read(buf);
                if (numOfRead > 0) {
                    if (null == totalBuf) {
                        totalBuf = new byte [numOfRead];
                    }
                    else {
                        byte[] tmpBuf = new byte [numOfRead + totalBuf.length];
                        System.arraycopy(totalBuf,0,tmpBuf,0,totalBuf.length);
                        totalBuf = tmpBuf;
                    }
                    System.arraycopy(buf, 0,totalBuf, offset, numOfRead);    
                    offset += numOfRead;
                }
            }
            while (numOfRead == 1024);
            mountInput.close();
            // split by line
            String[] lineString = new String(totalBuf).split("\\r?\\n");
            String [] strArr;
            String path;
            int i = 0;
            do { 
                // Mount lines are space separated, with field 1 the mount point and field 2 the
                // filesystem type, so lines with fewer than three fields are skipped.
                strArr = lineString[i++].split(" ");
                if (strArr== null || strArr.length < 3) {
                    // just ignore this line, something wrong.
                    continue;
                }
                path = strArr[1];
                // skip secure and asec mounts
                if (!isExcludedMountPath(path)) {
                    // not removable only, or a removable file system type
                    if (removableOnly == false || !isNonRemovableFsType(strArr[2])) {
                        list.add(path);
                    }
                }
            } while (i < lineString.length); 
        }
        catch (FileNotFoundException fileNotFoundException) {
            LoggerHolder.verbose("MountsHelper", "File not found");
        }
        catch (Exception e) {
            LoggerHolder.verbose("MountsHelper", "IO exception");
            LoggerHolder.verbose("MountsHelper", "Exception is: " + e.getMessage());
        }
        
        String[] mounts = null;
        // An empty result yields null rather than an empty array, so callers must check for null.
        if (null!=list&&list.size() > 0) {
            mounts = new String [list.size()];
            for (int i = 0; i < mounts.length; i++) {
                mounts[i] = list.get(i);
            }
            LoggerHolder.verbose("MountsHelper", "got removable device:" + mounts[0]); 
        }
        else {
            LoggerHolder.verbose("MountsHelper", "no mounted removable device found"); 
        }
        return mounts;
    }
}
