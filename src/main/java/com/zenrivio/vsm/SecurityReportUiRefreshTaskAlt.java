/*
 * Runnable that calls refreshOnUiThread on the security report fragment given to its constructor
 * each time it is run.
 */
package com.zenrivio.vsm;

class SecurityReportUiRefreshTaskAlt implements Runnable
{

    SecurityReportUiRefreshTaskAlt(VSMSecurityReportFragment reportFragment)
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
