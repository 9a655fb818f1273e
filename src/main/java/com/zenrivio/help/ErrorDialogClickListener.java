/*
 * Dismisses the error dialog when it is clicked, and finishes the owning activity only if
 * finishOnClick was true, as with loadHelp's missing-configuration error.
 */
package com.zenrivio.help;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
	final OnlineHelpActivity activity;
	final boolean finishOnClick;
	
	ErrorDialogClickListener(OnlineHelpActivity activity, boolean finishOnClick)
	{
		this.activity = activity;
		this.finishOnClick = finishOnClick;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();

	    if (true == finishOnClick) {
	        activity.finish();
	    }                            
	}
}
