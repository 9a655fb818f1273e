/*
 * Shows online help in a WebView. onCreate inflates the layout, reads the help URL from
 * ConfigManager and looks up the anchor for the requested help context; onResume loads the page
 * when loadOnResume is set. loadHelp fills the locale into the URL and attaches HelpWebViewClient,
 * which uses the package-visible fields pendingUrl, progressDialog and helpAnchor and the static
 * anchorAppended for the progress dialog and anchor reload. A missing URL or no network leads to
 * an error or no-connection dialog, and their listeners finish the activity. onPause records
 * whether a load was cut off, so onResume either reloads or just shows the dialog again.
 */
package com.zenrivio.help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrivio.app.AlertDialog2;
import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.app.BaseActivity;
import com.zenrivio.attributes.Attributes;
import com.zenrivio.attributes.AttributesManager;
import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.wsstorage.ConfigManager;
import com.ixsarix.utils.StringUtils;

import java.util.Locale;

public class OnlineHelpActivity extends BaseActivity {
    /**
     * This flag is static, so it is shared across instances. setupView sets it to true, and
     * onPause sets it to true only when a progress dialog was up.
     */
    private static boolean loadOnResume = true;
    protected String helpUrl;
    protected WebView webView;
    protected String helpContext;
    protected String helpAnchor;
    protected Attributes attributes;
    protected AttributesManager attributesManager;
    protected boolean supportTutorial = false;
    private Context context;
    /**
     * Holds the most recent error or no-connection dialog. The listeners and the tutorial span
     * dismiss it through this field, onPause dismisses it, and onResume shows it again when no
     * reload happens.
     */
    AlertDialog2 dialog = null;
    ProgressDialog progressDialog = null;
    String pendingUrl = null;
    /**
     * HelpWebViewClient sets this to true after issuing the anchored reload and resets it to false
     * when that reload finishes.
     */
    static boolean anchorAppended = false;

    /**
     * Show error dialog that only has an OK button.
     *
     * @param titleId     string Id for the message title
     * @param msgId       string Id for the message in dialog body
     * @param finishOnOK a flag to trigger the action override if needed, will finish() current activity if
     *                    set to true
     */
    void showErrorDialog(int titleId, int msgId, boolean finishOnOK) {
        // Uses the context stored in setupView, so this method must not run before setupView.
        AlertDialogBuilder builder = new AlertDialogBuilder(context);

        //Set content of the error dialog and disable dismiss input
        dialog = builder.setMessageResource(msgId).setTitleResource(titleId)
                .setNeutralButton(android.R.string.ok, 1,
                        new ErrorDialogClickListener(this, finishOnOK)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Maps fixed help-context codes to page anchors; for example, "AA" gives "#unique_6". Any
     * other code gives null. The result only serves as the default when the framework attributes
     * have no HelpAnchor_<context> entry. Both callers pass a non-null context.
     */
    private String getHelpAnchorName(String helpContext) {
        if (helpContext.equals("VSM")) {
            return "#unique_2";
        } else if (helpContext.equals("AA")) {
            return "#unique_6";
        } else if (helpContext.equals("SA")) {
            return "#unique_24";
        } else if (helpContext.equals("WS")) {
            return "#unique_26";
        } else if (helpContext.equals("CSF")) {
            return "#unique_17";
        } else if (helpContext.equals("LOCK")) {
            return "#unique_33";
        } else if (helpContext.equals("SUB")) {
            return "#unique_40";
        } else if (helpContext.equals("APLOCK")) {
            return "#unique_13";
        } else if (helpContext.equals("WSUP")) {
            return "#unique_28";
        } else if (helpContext.equals("WSRE")) {
            return "#unique_30";
        } else if (helpContext.equals("WSWI")) {
            return "#unique_31";
        } else if (helpContext.equals("CSFBL")) {
            return "#unique_18";
        } else if (helpContext.equals("CSFLO")) {
            return "#unique_23";
        } else if (helpContext.equals("CSFKE")) {
            return "#unique_20";
        } else
            return null;
    }

    /**
     * This has three outcomes: with no configured URL, an error dialog that finishes the activity;
     * with no network, the no-connection dialog; otherwise, the page loads.
     */
    private void loadHelp() {
        if (helpUrl == null) {
            showErrorDialog(StringIds.help_error_title,
                    StringIds.help_error_no_config, true);
        } else {
            if (isNetworkAvailable() == false) {
                showNoConnectionDialog();
            } else {
                // The default locale's underscore becomes a hyphen, so en_US is passed as "en-US",
                // the only placeholder value. The formatted result replaces helpUrl.
                helpUrl = StringUtils.formatPlaceholders(helpUrl, new String[]{Locale.getDefault().toString().replace('_', '-')});
                LoggerHolder.verbose("OnlineHelp", "mHelpUrl: " + helpUrl);
                initWebView();
            }
        }
        return;
    }

    private void initWebView() {
        // A new client is attached on every loadHelp call. Without a client, progress, anchor and
        // error handling would not run.
        webView.setWebViewClient(new HelpWebViewClient(this)); // force open the page in WebView

        try {
            webView.loadUrl(helpUrl);
        } catch (Exception e) {
            LoggerHolder.verbose("OnlineHelp", "initWebview()", e);
        }
    }

    /**
     * super.onCreate is called here rather than in onCreate, so setupView must run first in
     * onCreate.
     */
    protected void setupView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, helpContext stays null, and no anchor is looked up.
            helpContext = extras.getString("HELP_CONTEXT");
        }

        context = this;
        // webView can be looked up only after setContentView, and enableWebViewContent needs it
        // non-null.
        setContentView(Layout.help_view);
        webView = (WebView) findViewById(ViewIds.helpWebView);
        enableWebViewContent();

        // Resetting the static flag lets a fresh instance load on its first onResume, even if an
        // earlier instance cleared the flag.
        loadOnResume = true;
        return;
    }

    void enableWebViewContent() {
        webView.getSettings().setLoadsImagesAutomatically(true); // enable loading images
        webView.getSettings().setJavaScriptEnabled(true); // enable loading javascript
        return;
    }

    /**
     * Reads SupportTutorial from the base attribute set. When a help context is present, it then
     * points attributes at the framework set and reads HelpAnchor_<context>; for example, "VSM"
     * with no stored entry gives "#unique_2". It requires context to be set already.
     */
    protected void loadHelpAttributes() {
        this.attributesManager = new AttributesManagerDelegate(context);
        this.attributes = this.attributesManager.getAttributes("com.zenrivio.attributes");
        this.supportTutorial = this.attributes.getBoolean("SupportTutorial",
                false);

        if (this.helpContext != null) {
            this.attributes = this.attributesManager
                    .getAttributes(("com.zenrivio.attributes/framework"));
            String key = "HelpAnchor_" + this.helpContext;
            String anchorname = getHelpAnchorName(this.helpContext);
            this.helpAnchor = this.attributes.getString(key, anchorname);
        }
    }

    /**
     * Runs from onCreate, and from onRestart when helpUrl is null.
     */
    protected void initContentView() {
        // read the url
        ConfigManager cfgmgr = ConfigManager
                .getInstance(context);
        // The result may be null, and loadHelp then shows the configuration error.
        helpUrl = cfgmgr.getOnlineHelpFile();

        LoggerHolder.verbose("OnlineHelp", "Get help URL from ConfigManager: " + helpUrl);
        loadHelpAttributes();
        return;
    }

    /**
     * A null active network counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = c.getActiveNetworkInfo();
        if (ni == null)
            return false;
        return ni.isAvailable();
    }

    /**
     * Show no network connection dialog.
     *
     * @return true - dialog will be shown
     */
    protected boolean showNoConnectionDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        builder.setTitleResource(StringIds.help_no_connection);
        builder.setPositiveButton(StringIds.btn_close,
                1, new NoConnectionClickListener(
                this));

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(Layout.no_connection, null);
        if (null != v) {
            builder.setView(v);
        }

        // With tutorial support, the link text is inserted into the message through its
        // placeholder and made clickable. Otherwise, a plain message is shown.
        TextView noConnection = (TextView) v
                .findViewById(ViewIds.NoConnectionText);
        if (supportTutorial == false) {
            noConnection
                    .setText(StringIds.help_no_connection_msg_without_tutorial);
        } else {
            String tutorialLinkText = StringUtils
                    .formatPlaceholders(
                            context.getResources()
                                    .getString(
                                            StringIds.help_no_connection_msg_with_tutorial),
                            new String[]{getString(StringIds.help_no_connection_msg_tutorial_link)});
            // The SPANNABLE buffer type lets getText be cast to Spannable below, and
            // LinkMovementMethod lets the ClickableSpan receive taps.
            noConnection.setText(tutorialLinkText, TextView.BufferType.SPANNABLE);
            noConnection.setMovementMethod(LinkMovementMethod.getInstance());

            Spannable span = (Spannable) noConnection.getText();

            TutorialClickableSpan tutorialClickableSpan =
                    new TutorialClickableSpan(this);

            String spanString = getString(StringIds.help_no_connection_msg_tutorial_link);
            // The span covers the link's first occurrence in the formatted message, from location
            // to location + length; for example, "See tutorial." with the link "tutorial" gives 4
            // to 12.
            int location = tutorialLinkText.indexOf(spanString);
            span.setSpan(tutorialClickableSpan, location, location
                            + spanString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // create and show the dialog
        dialog = builder.create();
        // The back key cancels the dialog, which runs NoConnectionCancelListener and finishes the
        // activity. Outside touches are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new NoConnectionCancelListener(this));

        dialog.show();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupView must come first because it sets context and webView, which initContentView and
        // later calls depend on.
        setupView(savedInstanceState);
        initContentView();
    }

    @Override
    public void onDestroy() {
        // The URL and attribute references are cleared; webView and the dialogs are left as they
        // are.
        super.onDestroy();
        helpUrl = null;
        helpContext = null;
        helpAnchor = null;
        attributes = null;
        attributesManager = null;
    }

    /**
     * This reads the anchor from the framework attributes. The anchor is appended to a copy of
     * helpUrl, so the stored URL keeps no fragment. The page loads only when the network is
     * available.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A new intent without extras clears helpContext. helpAnchor then keeps its previous
            // value, but the URL is loaded without it.
            helpContext = extras.getString("HELP_CONTEXT");
        } else {
            helpContext = null;
        }

        String url = helpUrl;
        if (helpContext != null) {
            String key = "HelpAnchor_" + this.helpContext;
            String anchorname = getHelpAnchorName(this.helpContext);
            // Uses attributesManager from loadHelpAttributes and falls back to the built-in anchor
            // map, as loadHelpAttributes does.
            this.helpAnchor = this.attributesManager
                    .getAttributes("com.zenrivio.attributes/framework").getString(key, anchorname);

            // An empty anchor leaves the plain URL; for example, context "SA" turns ".../help"
            // into ".../help#unique_24".
            if (helpAnchor != null && helpAnchor.length() > 0) {
                url = helpUrl + helpAnchor;
            }
        }

        // The anchor has already been updated at this point, even when the load is skipped for
        // lack of network.
        if (isNetworkAvailable() == false) {
            showNoConnectionDialog();
            return;
        }

        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            LoggerHolder.verbose("OnlineHelp", "onNewIntent()", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A non-null progressDialog means a load was cut off, so the next resume reloads. The
        // field keeps pointing at the dismissed dialog, and onPageStarted replaces it because it
        // is no longer showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            loadOnResume = true;
        } else {
            loadOnResume = false; // don't reload the page
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // Stops any load still running so that it does not continue while paused.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // webView is null after CancelLoadListener has dropped it. It is looked up again and its
        // settings are enabled again.
        if (webView == null) {
            webView = (WebView) findViewById(ViewIds.helpWebView);
            enableWebViewContent();
        }

        // helpUrl is null after onDestroy or when no URL was configured, so the configuration and
        // attributes are read again.
        if (helpUrl == null) {
            this.initContentView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either reloads the help page, or shows again the dialog that onPause dismissed.
        if (true == loadOnResume) {
            loadHelp();
        } else if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
