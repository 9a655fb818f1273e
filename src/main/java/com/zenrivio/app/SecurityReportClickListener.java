/*
 * Click listener that sends the report fragment back through its goBack method.
 */
package com.zenrivio.app;

import android.view.View;

class SecurityReportClickListener implements View.OnClickListener {

    final SecurityReportFragment reportFragment;

    SecurityReportClickListener(SecurityReportFragment srf) {
        this.reportFragment = srf;
    }

    @Override
    public void onClick(View v) {
        reportFragment.goBack();
    }

}
