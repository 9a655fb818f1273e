/*
 * Dialog key listener that consumes only the search key; returning false lets back and all other
 * keys act normally.
 */
package com.ixsarix.rating;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_SEARCH == keyCode) { 
            return true; // consume this
        }
        return false;

    }
}
