/*
 * Holds one shared accept-all filter instance, which keeps no state.
 */
package com.zenrivio.activitystack;

public final class ActivityFilters {
    public static final ActivityFilter ACCEPT_ALL = new AcceptAllActivityFilter();
}
