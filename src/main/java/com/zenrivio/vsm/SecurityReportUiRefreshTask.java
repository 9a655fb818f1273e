/*
 * Runnable that holds one security report fragment and, every time it runs, calls that fragment's
 * refreshOnUiThread method.
 */
package com.zenrivio.vsm;

class SecurityReportUiRefreshTask implements Runnable
{

    SecurityReportUiRefreshTask(VSMSecurityReportFragment paramReportFragment)
    {
        reportFragment = paramReportFragment;
    }

    @Override
    public void run()
    {
        reportFragment.refreshOnUiThread();
    }

    final VSMSecurityReportFragment reportFragment;
}
