package com.zenrivio.endprotection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;

import com.zenrivio.actionbar.ActionBarHost;
import com.zenrivio.activityplugins.ActivityPluginHost;
import com.zenrivio.analytics.AnalyticsTracker;
import com.zenrivio.app.BaseActivity;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.widget.Button;
import com.zenrivio.widget.TextView;
import com.ixsarix.utils.StringUtils;

/**
 * <p>
 * {@code AbsAppBlocked} is the abstract class for all the classes which need to display "app blocked" screen. One
 * needs to implement all the methods marked as abstract.
 * </p>
 */
public abstract class AbsAppBlocked extends BaseActivity
        implements View.OnClickListener, ActionBarHost, ActivityPluginHost {

    protected String blockedPackage;

    @Override
    public boolean isDelegateHandlingBack() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        return true;
    }


    /**
     * Called when the settings link is clicked.
     */
    protected abstract void ensureMenuRebuildTask();

    /**
     * Called when the details button is clicked.
     */
    protected abstract void showAlertDetails();

    /**
     * Called when the skip button is clicked, before the screen finishes.
     */
    protected abstract void initContentView();

    /**
     * Called after the uninstall request has been started.
     */
    protected abstract void onUninstallStarted();

    /**
     * Called when the screen is paused without finishing.
     */
    protected abstract void onBlockedPaused();

    /**
     * Build the string for Analytics reporting.
     *
     * @return package name, app version (if known) and notable flag
     */
    protected String buildAnalyticsLabel() {
        String label = getString(StringIds.ga_label_package_name) + " = " + blockedPackage;
        String version = null;

        final Context appContext = getApplicationContext();
        final PackageManager manager = appContext.getPackageManager();
        try {
            PackageInfo pi = manager.getPackageInfo(blockedPackage, 0);
            version = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            LoggerHolder.verbose("AbsAppBlocked", "onViewCreated()", e);
        }

        if (!StringUtils.isEmpty(version)) {
            label += " " + getString(StringIds.ga_label_app_version) + " = " + version;
        }

        label += " " + getString(StringIds.ga_label_app_notable) + " = true";

        return label;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.btn_details) {
            showAlertDetails();
        }
        else if (id == ViewIds.btn_remove) {
            uninstallPackage(blockedPackage);
        }
        else if (id == ViewIds.btn_skip) {
            initContentView();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Intent origIntent = getIntent();

        if (origIntent != null) {
            this.blockedPackage = origIntent.getStringExtra("com.zenrivio.endprotection.AbsAppBlocked.pkg");
            if (blockedPackage == null || blockedPackage.length() == 0) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }

            LoggerHolder.verbose("AbsAppBlocked", "Blocked app = " + blockedPackage, null);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);

            String label = "Whoa Screen for " + buildAnalyticsLabel();
            AnalyticsTracker.getInstance().trackEvent("App Reputation", "User launched notable app", label, 0L);

            setContentView(Layout.end_protection);
            setupViews();
        }
        else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            this.blockedPackage = intent.getStringExtra("com.zenrivio.endprotection.AbsAppBlocked.pkg");
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // don't do anything
        }
        else {
            onBlockedPaused();
        }
    }

    /**
     * Setup all the view components.
     */
    private void setupViews() {
        TextView tvSettingsLink = (TextView) findViewById(ViewIds.settings_link);
        tvSettingsLink.setMovementMethod(LinkMovementMethod.getInstance());

        // Handle the span of the text of tvSettingsLink.

        Spannable text = (Spannable) tvSettingsLink.getText();

        text.setSpan(new SettingsLinkSpan(this), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set onClick listeners of the three buttons

        Button b = (Button) findViewById(ViewIds.btn_remove);
        b.setOnClickListener(this);

        b = (Button) findViewById(ViewIds.btn_details);
        b.setOnClickListener(this);

        b = (Button) findViewById(ViewIds.btn_skip);
        b.setOnClickListener(this);
    }

    /**
     * Uninstall a package to release a locked app.
     *
     * @param pkg
     *            the package name
     */
    protected void uninstallPackage(final String pkg) {
        Uri packageUri = Uri.fromParts("package", pkg, null);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);

        startActivityForResult(intent, 1);
        onUninstallStarted();

        finish();
    }
}
