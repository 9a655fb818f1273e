/*
 * Handles cancellation of the no-connection dialog: it dismisses the activity's stored dialog, not
 * the one passed in, and finishes the activity.
 */
package com.zenrivio.help;

import android.content.DialogInterface;

class NoConnectionCancelListener implements DialogInterface.OnCancelListener
{
	final OnlineHelpActivity activity;
	
	NoConnectionCancelListener(OnlineHelpActivity activity)
	{
		this.activity = activity;
	}
	
	public void onCancel(DialogInterface dialog) {
        activity.dialog.dismiss();
        activity.finish();                            
    }
}
