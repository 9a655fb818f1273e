package com.zenrivio.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the search key, lets every other key pass.
 */
final class FocusKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the search key while the dialog has focus. Every other key goes
        // on to normal handling.
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            return true;
        }
        return false;
    }
}
