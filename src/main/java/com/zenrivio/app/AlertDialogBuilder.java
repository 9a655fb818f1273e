package com.zenrivio.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A builder to build styled alert dialogs.
 */
public class AlertDialogBuilder
{
	private Context context;
	/**
	 * One params object per builder, and each dialog from create() holds it rather than a copy.
	 */
	private AlertParams params; 
	/**
	 * Creates the alert dialog
	 * @param context The activity context to be used for this dialog.
	 */
	public AlertDialogBuilder(Context context)
	{
	    params = new AlertParams();
		this.context = context;
	}
	
	/**
	 * Creates the dialog. this uses the parameters set on this builder.
	 * @return The newly constructed dialog
	 */
	public AlertDialog2 create()
	{
		// The dialog reads params only in its onCreate. Setters called after create() but before
		// that point still change this dialog.
		AlertDialog2 dlg = new AlertDialog2(context, params);
		
		// Set whether it's cancelable
        dlg.setCancelable(params.cancelable);
        
        // If using touch on the screen to dismiss has been allowed,
        // then allow it.
        if(params.cancelable)
            dlg.setCanceledOnTouchOutside(true);
        
        // Set the cancel callback
        // Can be null
        dlg.setOnCancelListener(params.cancelListener);

        // Set the key listener
        if(params.keyListener != null) 
            dlg.setOnKeyListener(params.keyListener);

        return dlg;
	}

	/**
     * Sets the layout of the alert dialog
	 * @param layout 1 for the horizontal layout, any other value for the vertical one.
	 * @return Itself for chaining.
	 */
	public AlertDialogBuilder setLayout(int layout)
	{
	    // Before any call the layout is 1, the horizontal one.
	    params.layout = layout;
		return this;
	}

    /**
     * Sets the appearance and the click listener for the positive button.
     * @param text The accompanying text
     * @param style @see {@link #setPositiveButtonWithStyle(CharSequence, int, DialogInterface.OnClickListener)}
     *              for the set of possible values.
     * @param listener the click listener
     * @return Itself for chaining
     */
	public AlertDialogBuilder setPositiveButton(int text, int style,
			DialogInterface.OnClickListener listener)
	{
	    params.positiveListener = listener;
	    params.positiveStyle = style;
		// The resource id is resolved to text right away, using this builder's context.
		params.positiveText = context.getText(text);
		return this;
	}

    /**
     * Sets the appearance and the click listener for the positive button.
     * @param text The accompanying text
     * @param style 0 for the primary or 1 for the secondary button style
     * @param listener the click listener
     * @return Itself for chaining
     */
    public AlertDialogBuilder setPositiveButtonWithStyle(CharSequence text, int style, DialogInterface.OnClickListener listener)
    {
        // Style 0 is primary and 1 secondary. Other values throw only when the dialog builds its
        // content, not here.
        params.positiveListener = listener;
        params.positiveStyle = style;
        params.positiveText = text;
        return this;
    }

	/**
     * Sets the listener to fire when the dialog is cancelled.
	 * @param dialogInterface The cancel listener
	 * @return Itself for chaining
	 */
	public AlertDialogBuilder setOnCancelListener(
			DialogInterface.OnCancelListener dialogInterface) 
	{
		params.cancelListener = dialogInterface;
		return this;
	}
	
	/**
	 * Sets a view as the content for this alert dialog.
	 * @param view the view to reference as the panel
	 * @return Itself for chaining
	 */
	public AlertDialogBuilder setView(View view)
	{
		// The view is added to the dialog's custom frame at full size. Without a view that panel
		// is hidden.
		params.view = view;
		return this;
	}

	/**
	 * Sets the title
	 * @param title The title to use
	 * @return Itself for chaining
	 */
	public AlertDialogBuilder setTitle(CharSequence title) 
	{
        params.title = title;
		return this;
	}

    /**
     * Sets whether the dialog is cancelable
     * @param cancelable <code>true</code>, if the dialog is cancelable;
     *                    otherwise <code>false</code>
     * @return Itself for chaining.
     */
	public AlertDialogBuilder setCancelable(boolean cancelable)
	{
	    // When true, create() also lets a touch outside the dialog cancel it.
	    params.cancelable = cancelable;
		return this;
	}

	/**
     * Sets the title
	 * @param title The title to use from a string resource
	 * @return Itself for chaining
	 */
	public AlertDialogBuilder setTitleResource(int title)
	{
	    params.title = context.getText(title);
		return this;
	}

    /**
     * Sets the appearance and the click listener for the negative button.
     * @param text The accompanying text
     * @param style the button style
     * @param listener the click listener
     * @return Itself for chaining
     */
    public AlertDialogBuilder setNegativeButton(int text, int style, DialogInterface.OnClickListener listener)
    {
        params.negativeListener = listener;
        params.negativeStyle = style;
        params.negativeText = context.getText(text);
        return this;
    }

    /**
     * sets the message
     * @param message the message to use. This may be a literal string or it may include html tags.
     * @return Itself for chaining
     */
    public AlertDialogBuilder setMessage(CharSequence message) {
        // A null message hides the content panel.
        params.message = message;
        return this;
    }

    /**
     * sets the message
     * @param message the resource message to use
     * @return Itself for chaining
     */
    public AlertDialogBuilder setMessageResource(int message) {
        params.message = context.getText(message);
        return this;
    }

    /**
     * Sets the appearance and the click listener for the neutral button.
     * @param text The accompanying text
     * @param style the button style
     * @param listener the click listener
     * @return Itself for chaining
     * @see #setPositiveButtonWithStyle(CharSequence, int, DialogInterface.OnClickListener)
     */
    public AlertDialogBuilder setNeutralButton(int text, int style, DialogInterface.OnClickListener listener) {
        params.neutralListener = listener;
        params.neutralStyle = style;
        params.neutralText = context.getText(text);
        return this;
    }
}
