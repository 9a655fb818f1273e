/*
 * Implements the ICompletionHandler binder stub; its completed callback throws a RuntimeException.
 */
package com.intel.asf;

final class AsfLaunch$1 extends ICompletionHandler$Stub {
    public void completed() {
        throw new RuntimeException("stub");
    }
}
