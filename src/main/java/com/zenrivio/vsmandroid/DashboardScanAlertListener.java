/*
 * Click handler that starts the infection alert screen, or the payment screen when the "vsm"
 * license is missing, from the dashboard's activity.
 */
package com.zenrivio.vsmandroid;

import android.content.Intent;
import android.view.View;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.license.LicenseManagerDelegate;
import com.ixsarix.utils.WSAndroidIntents;

class DashboardScanAlertListener implements View.OnClickListener {
    final VsmDashboard owner;

    DashboardScanAlertListener(VsmDashboard parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        // The alert intent is built first and replaced only when the license check fails, so one
        // startActivity call covers both cases; a new LicenseManagerDelegate checks the license on
        // every click.
        Intent intent = IntentUtils.createIntent(owner.getActivity(), InfectionAlert.class);

        // Without a VSM license the payment screen is shown instead
        LicenseManagerDelegate manager = new LicenseManagerDelegate(owner.getActivity());
        if (!manager.hasLicense("vsm")) {
            intent = WSAndroidIntents.SHOW_PAYMENT_ACTIVITY
                    .createIntent(owner.getActivity().getApplicationContext());

        }

        owner.getActivity().startActivity(intent);
    };
}
