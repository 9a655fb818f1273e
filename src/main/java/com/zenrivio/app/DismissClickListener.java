/*
 * Dismisses whichever dialog reports the click, ignoring which button was pressed.
 */
package com.zenrivio.app;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
