/*
 * Dialog button handler that closes the dialog on any button; which button was pressed is not
 * checked.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class AlertDetailsDismissListener implements DialogInterface.OnClickListener {
    final AlertDetails details;

    AlertDetailsDismissListener(AlertDetails parent) {
        details = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
