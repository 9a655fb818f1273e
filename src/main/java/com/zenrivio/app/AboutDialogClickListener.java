package com.zenrivio.app;

import android.content.DialogInterface;

/**
 * OK in the About dialog closes it.
 */
class AboutDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
