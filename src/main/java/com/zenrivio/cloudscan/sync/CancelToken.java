/*
 * Holds a public cancelled flag that starts false until a caller sets it.
 */
package com.zenrivio.cloudscan.sync;

public class CancelToken {

    public boolean cancelled = false;

}
