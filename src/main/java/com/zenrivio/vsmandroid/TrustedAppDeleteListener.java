/*
 * Starts the uninstall prompt for a trusted-app row, passing the row's name twice along with its
 * position.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

class TrustedAppDeleteListener implements View.OnClickListener {
    final TrustedAppListAdapter owner;

    TrustedAppDeleteListener(TrustedAppListAdapter parent) {
        owner = parent;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the Integer position that TrustedAppListAdapter.getView stores on the
        // button.
        int pos = (Integer)view.getTag();
        String name = owner.owner.threats.get(pos).name;
        owner.owner.startUninstallPrompt(name, name, pos);
    }
}
