package com.zenrivio.dsf.filter;

/**
 * A set of paths: contains() tests a path itself, isCovered() tests whether a parent directory of
 * the path is in the set.
 */
public interface PathFilter {
    void clear();

    void addPath(String path);

    boolean contains(String path);

    boolean isCovered(String path);
}
