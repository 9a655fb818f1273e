/*
 * Acts as the IBinder.DeathRecipient for a dead remote binder; binderDied throws a
 * RuntimeException.
 */
package com.intel.asf;

import android.os.IBinder;

class ApplicationSecurityManager$2 implements IBinder.DeathRecipient {
    public void binderDied() {
        throw new RuntimeException("stub");
    }
}
