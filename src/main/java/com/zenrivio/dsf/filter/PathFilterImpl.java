/*
 * Keeps a set of path hash codes and answers whether a path, or a directory above it, was added.
 * Paths are stored with trailing slashes removed, so "/sdcard/" and "/sdcard" match each other.
 */
package com.zenrivio.dsf.filter;

import java.util.HashSet;
import java.util.Set;

/**
 * This is an implementation of path filter using an in-memory set of
 * path hash codes.
 */
public class PathFilterImpl implements PathFilter {
    private final Set<Integer> paths = new HashSet<Integer>();

    @Override
    public void clear() {
        paths.clear();
    }

    @Override
    public void addPath(String path) {
        if (path != null && path.length() > 0) {
            // Strips trailing slashes; a path made only of slashes, such as "///", ends with len
            // at -1 and is stored as "/".
            int len = path.length() - 1;
            while (len >= 0 && path.charAt(len) == '/') {
                --len;
            }
            
            if (len < 0) {
                paths.add("/".hashCode());
            } else {
                paths.add(path.substring(0, len + 1).hashCode());
            }
        }
    }

    @Override
    public boolean contains(String path) {
        // Does not strip trailing slashes itself, and a null path throws from hashCode.
        return paths.contains(path.hashCode());
    }

    @Override
    public boolean isCovered(String path) {
        boolean result = false;

        if (path == null) {
            result = false;
        } else {
            int index = -1;
            // Tests the prefix before each slash, using "/" for a leading slash. For "/a/b/c" that
            // means "/", "/a" and "/a/b". The full path is tested only when it ends in a slash, so
            // "/a/b" is not covered by itself.
            do {
                index = path.indexOf('/', index + 1);
            } while (index != -1 &&
                    ((index == 0) ? !contains(path.substring(0, 1)) : !contains(path.substring(0, index))));

            result = (index != -1);
        }

        return result;
    }
}
