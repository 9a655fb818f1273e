package com.zenrivio.app;

import android.content.DialogInterface;
import android.view.View;

/**
 * Settable parameters for an {@link AlertDialog2}.
 */
public class AlertParams {
    /**
     * The title to set. This is null if it doesn't exist.
     */
    CharSequence title;

    /**
     * The message to set. This is null if it doesn't exist.
     */
    CharSequence message;
    
    /**
     * The positive text of the dialog. This is null if it doesn't exist.
     */
    CharSequence positiveText;

    /**
     * The listener to fire when the positive button is clicked
     */
    DialogInterface.OnClickListener positiveListener;

    /**
     * The negative text of the dialog. This is null if it doesn't exist.
     */
    CharSequence negativeText;

    /**
     * The listener to fire when the negative button is clicked
     */
    DialogInterface.OnClickListener negativeListener;

    /**
     * The neutral text of the dialog. This is null if it doesn't exist.
     */
    CharSequence neutralText;

    /**
     * The listener to fire when the neutral button is clicked
     */
    DialogInterface.OnClickListener neutralListener;

    /**
     * The listener to fire when the dialog is cancelled
     */
    DialogInterface.OnCancelListener cancelListener;

    /**
     * The key listener of the dialog
     */
    DialogInterface.OnKeyListener keyListener;

    /**
     * The view associated with this dialog
     */
    View view;

    /**
     * A flag indicating the layout (1 for horizontal to display the buttons side by side,
     * any other value for vertical stacking one over the other)
     */
    int layout = 1;

    /**
     * The positive button style
     */
    int positiveStyle = 0;

    /**
     * The negative button style
     */
    int negativeStyle = 1;

    /**
     * The neutral button style
     */
    int neutralStyle = 1;

    /**
     * The cancelable state
     */
    boolean cancelable = true;

    /**
     * whether the message may contain html
     */
    boolean messageIsHtml = false;

}
