/*
 * Handles the Close button of the no-connection dialog: it dismisses the activity's stored dialog
 * and finishes the help activity.
 */
package com.zenrivio.help;

import android.content.DialogInterface;

class NoConnectionClickListener implements DialogInterface.OnClickListener
{
	final OnlineHelpActivity activity;
	
	NoConnectionClickListener(OnlineHelpActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	    activity.dialog.dismiss();
	    activity.finish();                           
	}
}
