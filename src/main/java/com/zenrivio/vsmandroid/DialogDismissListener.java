/*
 * Whenever the dialog is dismissed, for any reason, tells the owning VsmSummary to close prompt 1.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final VsmSummary summary;

    DialogDismissListener(final VsmSummary owner) {
        summary = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        summary.closePrompt(1);
    }

}
