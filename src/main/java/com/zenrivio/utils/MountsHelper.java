/*
 * Finds paths of removable storage. It parses the vold.fstab system file for dev_mount entries,
 * keeps only those that MountUtils also reports, and merges them with the external storage
 * directory into a set without duplicates. When the file yields no entries, the MountUtils result
 * is used directly.
 */
package com.zenrivio.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class MountsHelper {
    /**
     * Returns an empty list when the file is missing, empty or unreadable, since every exception
     * is caught after the list is created.
     */
    public static LinkedList<String> readVoldMountPoints() {
        LinkedList<String> mounts = new LinkedList<String>();
        File vold_file = new File("/etc/vold.fstab");
        byte[] data = null;
        int totalReadSize = 0;
        byte[] buffer = new byte[1024];

        try {
            FileInputStream vIn = new FileInputStream(vold_file);
            int currentReadSize = 0;

            // Each chunk is appended by growing data to the new total size and copying the old
            // bytes first; reading stops when a read fills less than the 1024-byte buffer.
            do {
                currentReadSize = vIn.read(buffer);
                if (currentReadSize > 0) {
                    if (data == null) {
                        data = new byte[currentReadSize];
                    } else {
                        byte[] _data = new byte[data.length + currentReadSize];
                        System.arraycopy(data, 0, _data, 0, data.length);
                        data = _data;
                    }
                    System.arraycopy(buffer, 0, data, totalReadSize, currentReadSize);
                    totalReadSize += currentReadSize;
                }
            } while (currentReadSize == buffer.length);

            vIn.close();
            String lines[] = new String(data).split("\\r?\\n");
            for (int i = 0; i < lines.length; i++) {
                // Example: "dev_mount sdcard /mnt/sdcard auto" splits on single spaces, and the
                // third token "/mnt/sdcard" is kept.
                String item[] = lines[i].split(" ");
                if (item != null && item[0] != null && item[0].equals("dev_mount")
                        && item.length >= 3 && item[2] != null) {
                    mounts.add(item[2]);
                }
            }

        } catch (FileNotFoundException localFileNotFoundException) {
        } catch (Exception localException) {
        }
        return mounts;
    }

    public static String[] getRemovablePaths() {
        String removablePaths[];
        LinkedList<String> mounts = MountsHelper.readVoldMountPoints();

        // No vold entries: the list from getRemovableMounts(true) is returned unchanged.
        if (mounts == null || mounts.size() <= 0) {
            LoggerHolder.verbose("MountsHelper","vold.ftab not exist.");
            removablePaths = MountUtils.getRemovableMounts(true);
        } else {
            String suspectedPaths[] = MountUtils.getRemovableMounts(false);
            int suspectedPathNums = suspectedPaths == null ? 0 : suspectedPaths.length;

            // Drops every vold mount not equal to one of the suspected paths; i only advances when
            // the item is kept, because remove shifts later items left. Example: mounts
            // [/mnt/sdcard, /mnt/usb] and suspected [/mnt/usb] leave [/mnt/usb].
            for (int i = 0; i < mounts.size();) {
                int j = 0;
                String path = mounts.get(i);
                do {
                    if (j >= suspectedPathNums)
                        break;

                    if (path.compareTo(suspectedPaths[j]) == 0)
                        break;

                    j++;
                } while (true);

                if (j >= suspectedPathNums) {
                    mounts.remove(i);
                } else {
                    i++;
                }
            }

            // A set merges the external storage path with the kept mounts, so a mount equal to it
            // appears once; the array order is not defined.
            Set<String> resultSet = new HashSet<String>();

            // The external storage directory is added whenever its path is non-empty, even if no
            // vold mount matched.
            File externalStorage = Environment.getExternalStorageDirectory();
            if (externalStorage != null) {
                String path = externalStorage.getAbsolutePath();
                if (!TextUtils.isEmpty(path)) {
                    resultSet.add(path);
                    LoggerHolder.verbose("MountsHelper","got removable device path from API = " + path);
                }
            }

            if (mounts != null && mounts.size() > 0) {
                for (String mount : mounts) {
                    File path = new File(mount);

                    resultSet.add(path.getAbsolutePath());

                    LoggerHolder.verbose("MountsHelper","removable device path from mounts = " + path.getPath() + " absolute path = " + path.getAbsolutePath());
                }
                LoggerHolder.verbose("MountsHelper","got removable device number" + resultSet.size());
            } else {
                LoggerHolder.verbose("MountsHelper","no mounted removable device found by mounts" );
            }
            removablePaths = resultSet.toArray(new String[resultSet.size()]);
        }
        return removablePaths;
    }
}
