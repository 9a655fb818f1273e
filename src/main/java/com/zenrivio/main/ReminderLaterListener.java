/*
 * Later button of the reminder dialog: it dismisses dialog 2 and clears the fragment's dialog
 * field without changing any setting, so the prompt can return on a later visit.
 */
package com.zenrivio.main;

import android.content.DialogInterface;

class ReminderLaterListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;
    
    ReminderLaterListener(MainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        
        fragment.dismissDialog(2);
        fragment.dialog = null;
    }
}
