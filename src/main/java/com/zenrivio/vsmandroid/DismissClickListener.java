/*
 * Closes the help dialog, which onCreateDialog builds with createHelpDialog, when the dialog's
 * close button is clicked.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AbstractThreatListActivity owner;
    
    DismissClickListener(AbstractThreatListActivity owner0) {
        owner = owner0;
    }
    
    @Override
    public void onClick(View arg0) {
        // 1 is the help dialog
        owner.dismissDialog(1);
    }
}
