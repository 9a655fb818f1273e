/*
 * Holds an integer index together with a path string that starts as null.
 */
package com.zenrivio.vsmandroid;

class PathEntry{
    public int index;
    public String path = null;
}
