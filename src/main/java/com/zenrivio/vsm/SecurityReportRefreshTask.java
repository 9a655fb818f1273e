/*
 * Runnable that, when run, tells the security report fragment passed to its constructor to refresh
 * its report.
 */
package com.zenrivio.vsm;

class SecurityReportRefreshTask implements Runnable
{

    SecurityReportRefreshTask(VSMSecurityReportFragment paramReportFragment)
    {
        reportFragment = paramReportFragment;
    }

    @Override
    public void run()
    {
        reportFragment.refreshReport();
    }

    final VSMSecurityReportFragment reportFragment;
}
