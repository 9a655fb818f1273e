package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

/**
 * OK in the log record dialog closes it.
 */
class LogRecordOkListener implements DialogInterface.OnClickListener {
    final LogFragment owner;

    LogRecordOkListener(LogFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismissDialog(1);
    }
}
