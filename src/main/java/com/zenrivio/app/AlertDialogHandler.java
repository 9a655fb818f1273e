package com.zenrivio.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs the button messages of an AlertDialog2: a button message (what is the button constant)
 * calls its listener, and message 1 dismisses the dialog it carries.
 */
class AlertDialogHandler extends Handler {
    private final DialogInterface dialog;

    AlertDialogHandler(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case DialogInterface.BUTTON_POSITIVE:
        case DialogInterface.BUTTON_NEGATIVE:
        case DialogInterface.BUTTON_NEUTRAL:
            ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
            break;
        case 1:
            ((DialogInterface) msg.obj).dismiss();
            break;
        }
    }
}
