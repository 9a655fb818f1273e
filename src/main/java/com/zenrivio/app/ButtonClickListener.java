/*
 * Routes clicks on an AlertDialog2's buttons through the dialog's handler. It sends the clicked
 * button's stored message first, if there is one, then message 1 carrying the dialog, on every
 * click.
 */
package com.zenrivio.app;

import android.os.Message;
import android.view.View;

/**
 * OnClickListener for buttons. Delegates the actual listeners through the
 * dialog.
 */
class ButtonClickListener implements View.OnClickListener {
    final AlertDialog2 dialog;

    ButtonClickListener(AlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Message msg = null;
        if (view == dialog.positiveButton && dialog.positiveMessage != null) {
            // A copy is sent because a sent Message is recycled by its queue, and the stored one
            // must serve later clicks.
            msg = Message.obtain(dialog.positiveMessage);
        } else if (view == dialog.negativeButton
                && dialog.negativeMessage != null) {
            msg = Message.obtain(dialog.negativeMessage);
        } else if (view == dialog.neutralButton
                && dialog.neutralMessage != null) {
            msg = Message.obtain(dialog.neutralMessage);
        }

        if (msg != null) {
            msg.sendToTarget();
        }

        dialog.handler.obtainMessage(1,
                dialog).sendToTarget();
    }
}
