/*
 * Runnable that stores a security report fragment and passes every call to run on to that
 * fragment's refreshOnUiThread.
 */
package com.zenrivio.vsm;

class SecurityReportUiRefreshTaskExtra implements Runnable
{

    SecurityReportUiRefreshTaskExtra(VSMSecurityReportFragment reportFragment)
    {
        this.reportFragment = reportFragment;
    }

    @Override
    public void run()
    {
        reportFragment.refreshOnUiThread();
    }

    final VSMSecurityReportFragment reportFragment;
}
