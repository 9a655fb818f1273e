/*
 * Handles cancellation of the page-loading progress dialog: it dismisses the dialog, stops any
 * load in the activity's WebView and sets the WebView to null, then finishes the help activity.
 */
package com.zenrivio.help;

import android.content.DialogInterface;

class CancelLoadListener implements DialogInterface.OnCancelListener
{
	final HelpWebViewClient client;

	CancelLoadListener(HelpWebViewClient client)
	{
		this.client = client;
	}
	
	public void onCancel(DialogInterface dialog) {
	    dialog.dismiss();
	    
	    if (client.activity.webView != null) {
	        client.activity.webView.stopLoading();
	        client.activity.webView = null;
	    }
	    client.activity.finish();                            
	}
}
