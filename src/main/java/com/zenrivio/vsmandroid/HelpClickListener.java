/*
 * Opens the help dialog when the banner's help image is clicked. showDialog builds it through
 * onCreateDialog on first use and reuses it after that.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final AbstractThreatListActivity owner;
    
    HelpClickListener(AbstractThreatListActivity owner0) {
        owner = owner0;
    }
    
    @Override
    public void onClick(View arg0) {
        // 1 is the help dialog
        owner.showDialog(1);
    }
}
