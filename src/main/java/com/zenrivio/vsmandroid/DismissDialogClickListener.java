/*
 * Dialog button handler that dismisses the dialog whichever button was pressed, which also
 * triggers any dismiss listener attached to that dialog.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final VsmSummary summary;

    DismissDialogClickListener(final VsmSummary owner) {
        summary = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
