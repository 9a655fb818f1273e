/*
 * Drives the help WebView's progress dialog and anchor navigation by reading and writing
 * package-visible fields of OnlineHelpActivity. shouldOverrideUrlLoading records the requested
 * URL, and onPageStarted shows a cancelable progress dialog. onPageFinished ignores finishes for
 * other URLs; for the requested page, it either reloads it once with the help anchor appended or
 * dismisses the dialog. A load error replaces the progress dialog with an error dialog that leaves
 * the activity open.
 */
package com.zenrivio.help;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivio.res.StringIds;

class HelpWebViewClient extends WebViewClient {
    final OnlineHelpActivity activity;

    HelpWebViewClient(OnlineHelpActivity activity) {
        super();
        this.activity = activity;
    }

    public void onPageFinished(WebView view, String url) {
        // Once the requested page finishes, pendingUrl is cleared. The first finish with an anchor
        // then loads url + anchor and returns with the progress dialog still up; for example,
        // ".../index.html" becomes ".../index.html#unique_2". The finish of that anchored load
        // resets the static flag and falls through to dismiss the dialog.
        if (activity.pendingUrl == null || url.contentEquals(activity.pendingUrl)) {
            activity.pendingUrl = null; // Wait for requested page to finish -
            // ignore any others that are still loading
            if (activity.helpAnchor != null && activity.webView != null) {

                if (false == OnlineHelpActivity.anchorAppended) { // avoid loop run
                    activity.webView.loadUrl(url + activity.helpAnchor); // to show the html section by anchor
                    OnlineHelpActivity.anchorAppended = true;
                    return;
                }
                OnlineHelpActivity.anchorAppended = false;
            }

            if (activity.progressDialog != null) {
                try {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                } catch (Exception ex) {
                    // ignore exception if Dialog has been destroyed
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            // A new dialog is shown only when none exists or the existing one is no longer
            // showing, such as one dismissed in onPause. It can be canceled with the back key but
            // not by an outside touch.
            if (activity.progressDialog == null
                    || !activity.progressDialog.isShowing()) {
                activity.progressDialog = ProgressDialog.show(
                        activity,
                        "",
                        activity.getString(StringIds.help_wait),
                        true, true,
                        new CancelLoadListener(this));
                activity.progressDialog.setCanceledOnTouchOutside(false);
            }

        } catch (Exception ex) {
            // ignore exception if Dialog has been destroyed
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        // Because finishOnOK is false, the user stays in the activity after pressing OK.
        activity.showErrorDialog(StringIds.help_error_title,
                StringIds.help_error_text, false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Recording the URL makes onPageFinished ignore finishes from other pages that are still
        // loading.
        activity.pendingUrl = url;

        /*
         * Ask webview to open the requested url and return false, meaning do
         * not override.
         */
        return super.shouldOverrideUrlLoading(view, url);
    }
}
