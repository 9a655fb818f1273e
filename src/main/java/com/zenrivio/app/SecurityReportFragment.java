/*
 * Sub-pane that shows the security report page. It sets its layout during init, then fills in the
 * title, a summary formatted with the product id, and an optional button that goes back through
 * SecurityReportClickListener.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivio.fragment.toolkit.SubPaneFragment;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;

public class SecurityReportFragment extends SubPaneFragment {

    @Override
    protected void onInit(Activity activity) {
        super.onInit(activity);
        // Set after super.onInit, so this is the value that remains after the superclass init.
        layoutId = Layout.security_report;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textView = (TextView) view.findViewById(ViewIds.pageTitle);
        textView.setText(StringIds.menu_security_report);

        textView = (TextView) view.findViewById(ViewIds.pageSummary);
        String text = getString(StringIds.security_report_summary, new LicenseManagerDelegate(getActivity()).getProductId());
        textView.setText(text);

        Button btnMainMenu = (Button) view.findViewById(ViewIds.btn_to_main_menu);
        // The button is optional; layouts without it still show the title and summary.
        if (btnMainMenu != null) {
            btnMainMenu.setOnClickListener(new SecurityReportClickListener(this));
        }
    }
}
