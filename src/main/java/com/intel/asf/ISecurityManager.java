/*
 * Binder interface with one method, getSession, taking an IBinder and returning an
 * ISecuritySession.
 */
package com.intel.asf;

import android.os.IBinder;
import android.os.IInterface;

public interface ISecurityManager extends IInterface {
    public ISecuritySession getSession(IBinder binder);
}
