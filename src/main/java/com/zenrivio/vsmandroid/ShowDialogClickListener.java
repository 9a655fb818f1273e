/*
 * On click, asks the owning AlertDetails to show its managed dialog with id 0.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    
    final AlertDetails details;
    
    ShowDialogClickListener(final AlertDetails owner) {
        details = owner;
    }

    @Override
    public void onClick(View v) {
        details.showDialog(0);
    }

}
