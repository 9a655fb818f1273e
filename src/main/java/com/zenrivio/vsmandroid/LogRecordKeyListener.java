package com.zenrivio.vsmandroid;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the log record dialog closes it, since the dialog itself is not cancelable.
 */
class LogRecordKeyListener implements DialogInterface.OnKeyListener {
    final LogFragment owner;

    LogRecordKeyListener(LogFragment parent) {
        owner = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            owner.dismissDialog(1);
            return true;
        }
        return false;
    }
}
