/*
 * Holds two int id constants, notifications and vsm_log.
 */
package com.zenrivio.res;

public final class Id {
    public static final int notifications = 2131623936;
    public static final int vsm_log = 2131623937;
}
