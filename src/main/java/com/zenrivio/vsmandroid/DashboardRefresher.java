/*
 * Runnable that calls refreshDashboard on the dashboard it was built with.
 */
package com.zenrivio.vsmandroid;

class DashboardRefresher implements Runnable {
    final VsmDashboard owner;

    DashboardRefresher(VsmDashboard parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.refreshDashboard();
    }
}
