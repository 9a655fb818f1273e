/*
 * Shows the threats known to the threat manager in a list with a banner and a button bar, and
 * applies keep or delete to the threats the user selects. onCreate registers this activity as a
 * ThreatObserver and starts a background load. The load result and each add, change or remove
 * callback are posted as runnables to the UI thread, where they edit threats and refresh the
 * adapter, banner and buttons. The loading, paused and actionInProgress flags decide which views
 * show and whether the views are touched at all; onResume catches up through updateLoadingState.
 * Keep and delete run over the selected threats one at a time through actionHandler and
 * actionCallback.
 */
package com.zenrivio.vsmandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.res.ColorIds;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedFeature;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.util.ThreatUtils;
import com.zenrivio.vsmandroid.retain.RetainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base Activity which displays the list of threats; it also supports actions
 * (delete or keep) on the threats.
 */
public abstract class AbstractThreatListActivity extends RetainActivity
        implements ThreatObserver {
    /**
     * Application context, set in onCreate and used for threat icons, error toasts and the action
     * callback.
     */
    protected Context appContext = null;
    protected int scanState = 0;
    /**
     * True while a keep or delete run is going. ButtonClickListener ignores every click while it
     * is set, and updateButtons disables keep and remove. Clearing it from the back key or
     * onDestroy makes ThreatActionHandler end the run at its next step.
     */
    protected final AtomicBoolean actionInProgress = new AtomicBoolean(false);

    /**
     * True from onCreate until the background load finishes; while true, updateLoadingState shows
     * only the loading view.
     */
    protected boolean loading = false;
    /**
     * Threats shown by the adapter, in load order followed by later additions. Every change to it
     * here goes through a runnable posted with runOnUiThread.
     */
    protected final List<Threat> threats = new ArrayList<Threat>();
    /**
     * Threats the user has picked for keep or delete. ThreatActionHandler copies it when a run
     * starts, so later changes to the selection do not affect that run.
     */
    protected final ConcurrentLinkedQueue<Threat> selectedThreats = new ConcurrentLinkedQueue<Threat>();
    ThreatListAdapter adapter = null;
    private ListView listView = null;

    /**
     * Set in onPause and cleared in onResume. While true, list runnables still edit threats but
     * skip the views, and showErrorToast shows nothing.
     */
    boolean paused = false;

    /**
     * Receives the result of each reportThreat call; ThreatActionCallback shows any error and then
     * asks actionHandler for the next threat.
     */
    ThreatActionHandler2 actionCallback = new ThreatActionCallback(this);
    /**
     * Fetched from VirusScanMgr in onCreate; the observer registration and the load thread both
     * need it.
     */
    ThreatMgr threatManager;
    final ThreatActionHandler actionHandler = new ThreatActionHandler(this);
    /**
     * When non-null, LoadThreatsRunnable loads only these names instead of every name from
     * threatManager.
     */
    protected List<String> filterNames;

    /**
     * If there is any error in removing the Threat, show the error message.
     * 
     * @param context
     *            Application Context
     * @param threat
     *            Threat for which action Report action could not be performed
     * @param resId
     *            String resource id of the message
     */
    void showErrorToast(Context context, Threat threat, int resId) {
        // A resId of 0 means there is no message. While paused the toast is dropped rather than
        // queued.
        if ((resId != 0) && (!paused)) {
            runOnUiThread(new ToastRunnable(this, context, resId, threat));
        }
    }

    /**
     * Set information for the current threat
     * 
     * @param threat
     * @param backRect
     * @param icon
     * @param title
     * @param desc
     */
    final void bindThreatView(Threat threat, View backRect, ImageView icon,
            TextView title, TextView desc) {
        Resources resource = getResources();
        // The icon view is changed only when ThreatUtils returns a drawable.
        Drawable icnDrawable = ThreatUtils.getIcon(appContext,
                threat);
        if (null != icnDrawable) {
            icon.setImageDrawable(icnDrawable);
        }

        // Both colors start as text_risk; only the APP branch below may change the row to another
        // color.
        int bkColor = ColorIds.text_risk;
        int summaryTxtColor = ColorIds.text_risk;

        backRect.setBackgroundColor(resource.getColor(bkColor));
        title.setText(threat.getDescription());
        // Maps the threat type to its label. Types not listed fall back to the malware label and
        // are logged.
        int strId = StringIds.vsm_infection_type_malware;
        switch (threat.getType()) {
        case Malware:
            strId = StringIds.vsm_infection_type_malware;
            break;

        case Spam:
            strId = StringIds.vsm_infection_type_spam;
            break;

        case PUP:
            strId = StringIds.vsm_infection_type_pup;
            break;

        case Phishing:
            strId = StringIds.vsm_infection_type_phishing;
            break;

        case Virus:
            strId = StringIds.vsm_infection_type_virus;
            break;

        case Trojan:
            strId = StringIds.vsm_infection_type_trojan;
            break;

        case Exploit:
            strId = StringIds.vsm_infection_type_exploit;
            break;

        case Suspicious:
            strId = StringIds.vsm_infection_type_suspicious;
            break;

        default:
            LoggerHolder.verbose("ThreatListView",
                    "info type is " + threat.getType().getName());
            strId = StringIds.vsm_infection_type_malware;
            break;
        }
        // Generic text with the category; both branches below replace it.
        desc.setText(resource.getString(StringIds.vsm_str_infected_by,
                threat.getCategory(), getString(strId)));
        desc.setTextColor(resource.getColor(summaryTxtColor));
        desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Threats whose scheme matches the APP content type get a summary based on their
        // reputation rating; others show their display name and type.
        if (threat.getScheme().equals(ContentType.APP.getName())) {
            boolean appRep = false;
            String rating = threat
                    .getExtra("ThreatMeta.McRepRating");
            int appLevel = 0;
            // The rating must parse as an int. For example, "4" gives appRep true with level 4
            // (high text, risk color and icon), and "3" gives level 3 (medium text, reminder color
            // and icon). Any other number, or no rating, leaves appRep false.
            if (null != rating) {
                int riskLevel = Integer.parseInt(rating);
                if ((riskLevel == 4) || (riskLevel == 3)) {
                    appRep = true;
                    appLevel = riskLevel;
                } else {
                    appRep = false;
                    appLevel = 4;
                }

            }
            String summary = null;
            int sumImageID = 0;
            int color = 0;
            if (appRep) {
                if (appLevel == 4) {
                    color = ColorIds.text_risk;
                    summary = resource
                            .getString(StringIds.app_risk_rating_high);
                    sumImageID = DrawableIds.ic_risk_square;
                } else {
                    color = ColorIds.text_reminder;
                    summary = resource
                            .getString(StringIds.app_risk_rating_medium);
                    sumImageID = DrawableIds.ic_reminder_square;
                }
            } else {
                // Without a rating of 3 or 4, PUP and Suspicious threats get the reminder color
                // and every other type gets the risk color. No icon is chosen, so sumImageID stays
                // 0.
                if (threat.getType().equals(Threat$Type.PUP)
                        || threat.getType().equals(Threat$Type.Suspicious)) {
                    color = ColorIds.text_reminder;
                } else {
                    color = ColorIds.text_risk;
                }
                summary = resource.getString(StringIds.vsm_str_infected_by_app,
                        getString(strId));
            }
            desc.setText(summary);
            // The chosen color is applied to both the row background and the summary text.
            if (color != 0) {
                backRect.setBackgroundColor(resource.getColor(color));
                desc.setTextColor(resource.getColor(color));
            }
            if (sumImageID != 0) {
                desc.setCompoundDrawablesWithIntrinsicBounds(sumImageID, 0, 0,
                        0);
                // Gap of 10 pixels between the icon and the summary text.
                desc.setCompoundDrawablePadding(10);
            } else {
                desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // Non-app threats use ThreatUtils.getDisplayName in place of the category.
            desc.setText(resource.getString(StringIds.vsm_str_infected_by,
                    ThreatUtils.getDisplayName(threat),
                    getString(strId)));
            desc.setTextColor(resource.getColor(summaryTxtColor));
            desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
    }

    @Override
    public List<String> getObservedTypes() {
        return null;
    }

    // Load all threats in another thread.
    private void loadThreats() {
        // The loader reads threatManager off the UI thread and hands its result back with
        // runOnUiThread.
        new Thread(new LoadThreatsRunnable(this)).start();

    }

    /**
     * Create the help dialog
     * @return the dialog
     */
    private Dialog createHelpDialog() {
        LayoutInflater factory = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; its close button dismisses dialog 1 through
        // DismissClickListener.
        View view = factory.inflate(Layout.vsm_threat_list_dialog, null);
        Button btnClsDialog = (Button) view.findViewById(ViewIds.btn_close);
        btnClsDialog.setOnClickListener(new DismissClickListener(this));

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setView(view);
        return builder.create();
    }
    
    /**
     * Add a new threat
     * 
     * @param threat
     *            Threat
     */
    @Override
    public void onThreatAdded(Threat threat) {
        // Posted with runOnUiThread so that threats and the views change only on the UI thread.
        runOnUiThread(new AddThreatRunnable(this, threat));
    }

    /**
     * Replace a changed threat
     * 
     * @param oldThreat
     *            Threat to be replaced
     * @param newThreat
     *            Threat replacing it
     */
    @Override
    public void onThreatChanged(Threat oldThreat, Threat newThreat) {
        // The replacement is done on the UI thread, like additions and removals.
        runOnUiThread(new ReplaceThreatRunnable(this, oldThreat, newThreat));
    }

    protected void setEmptyText(CharSequence text) {
        // Only an empty view that is a TextView gets the text; any other kind is left unchanged.
        View empty = findViewById(android.R.id.empty);
        if (empty instanceof TextView) {
            ((TextView) empty).setText(text);
        }
    }

    protected Threat getThreatAt(int position) {
        // Returns null for a position at or past the end of the list.
        return (position < threats.size()) ? threats.get(position) : null;
    }

    /**
     * Remove a threat
     * 
     * @param threat
     *            Threat
     */
    @Override
    public void onThreatRemoved(Threat threat) {
        runOnUiThread(new RemoveThreatRunnable(this, threat));
    }

    /**
     * Initialize the content view
     */
    protected void initContentView() {
        ImageView bannerIconView = (ImageView) findViewById(ViewIds.id_banner_image);
        View bannerWarningView = findViewById(ViewIds.id_infection_banner);

        TextView BannerTitleText = (TextView) findViewById(ViewIds.id_banner_title);
        TextView BannerSummaryText = (TextView) findViewById(ViewIds.id_banner_summary);
        int bannerIconID = DrawableIds.ic_risk_hl;
        int bannerBackID = DrawableIds.bg_banner_risk;

        // Example: size 0 shows the safe title, hides the summary and uses the safe icon and
        // background. Size 1 shows the one-threat title. Size 3 formats vsm_str_detected_threats
        // with 3. Both non-empty cases keep the risk icon and background.
        int size = threats.size();
        if (0 == size) {
            // There are no risks detected, so display a plain message
            BannerTitleText.setText(getResources().getString(
                    StringIds.vsm_str_scan_summary_title_safe));
            BannerSummaryText.setVisibility(View.GONE);
            setEmptyText(getString(StringIds.vsm_str_threat_list_empty));
            TextView emptyText = (TextView)findViewById(android.R.id.empty); 
            // The empty view is attached only when there are no threats, so the list shows the
            // empty message then.
            getListView().setEmptyView(emptyText);
            bannerIconID = DrawableIds.ic_safe_hl;
            bannerBackID = DrawableIds.bg_banner_safe;
        } else if (1 == size) {
            // There is only one risk detected
            BannerTitleText.setText(getResources().getString(
                    StringIds.vsm_str_detected_one_threat));
            BannerSummaryText.setText(getResources().getString(
                    StringIds.vsm_str_detected_threats_description));
            BannerSummaryText.setVisibility(View.VISIBLE);
        } else {
            // There are many risks detected.
            BannerTitleText.setText(getResources().getString(
                    StringIds.vsm_str_detected_threats, size));
            BannerSummaryText.setText(getResources().getString(
                    StringIds.vsm_str_detected_threats_description));
            BannerSummaryText.setVisibility(View.VISIBLE);
        }
        bannerIconView.setImageResource(bannerIconID);

        bannerWarningView.setBackgroundResource(bannerBackID);

    }

    /**
     * close the screen
     */
    protected void closeScreen() {
        finish();
    }

    /**
     * Update the content according to the loading state
     */
    protected void updateLoadingState() {
        // While paused nothing is touched; onResume calls this again.
        if (this.paused) {
            return;
        }
        if (loading) {
            // Uses views looked up in onCreate, so this must not run before onCreate has set them.
            loadingView.setVisibility(View.VISIBLE);
            infectionBanner.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
        } else {
            // runOnUiThread runs the refresh at once when already on the UI thread and posts it
            // otherwise, so the load thread may call this too.
            runOnUiThread(new ShowEmptyStateRunnable(this));
        }
    }

    /**
     * Update buttons on the bottom
     */
    protected void updateButtons() {
        View btnBar = findViewById(ViewIds.btn_bar);
        Button keepBT = (Button) findViewById(ViewIds.btn_keep);
        Button removeBT = (Button) findViewById(ViewIds.btn_remove);
        Button selectAllBT = (Button) findViewById(ViewIds.btn_selectall);
        Button closeBT = (Button) findViewById(ViewIds.id_btn_close);

        // With no threats only the close button shows. With threats, select-all reads clear-all
        // once anything is selected, and keep and remove are enabled only when there is a
        // selection and no run is going.
        if (threats.isEmpty()) {
            btnBar.setVisibility(View.GONE);
            closeBT.setVisibility(View.VISIBLE);
        } else {
            btnBar.setVisibility(View.VISIBLE);
            closeBT.setVisibility(View.GONE);

            if (this.selectedThreats.isEmpty()) {
                selectAllBT.setText(StringIds.vsm_str_btn_selectall);
                keepBT.setEnabled(false);
                removeBT.setEnabled(false);
            } else {
                selectAllBT.setText(StringIds.vsm_str_btn_clearall);
                if (this.actionInProgress.get()) {
                    keepBT.setEnabled(false);
                    removeBT.setEnabled(false);
                } else {
                    keepBT.setEnabled(true);
                    removeBT.setEnabled(true);
                }
            }
        }
    }

    protected ListView getListView() {
        return (ListView) findViewById(ViewIds.id_threat_listview);
    }

    /**
     * Looked up in onCreate and toggled by updateLoadingState and ShowEmptyStateRunnable.
     */
    View loadingView;
    View infectionBanner;
    View buttonBar;

    /**
     * Initialize the activity
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getApplicationContext();
        // Set before the load starts so that the first updateLoadingState, from onResume, shows
        // the loading view instead of an empty list.
        this.loading = true;

        threatManager = (ThreatMgr) VirusScanMgr.getInstance(
                appContext).getService("sdk:ThreatMgr");

        setContentView(Layout.vsm_threat_listview);
        ImageView banner_help = (ImageView) findViewById(ViewIds.id_banner_help);
        if (null != banner_help) {
            banner_help.setOnClickListener(new HelpClickListener(this));
        }
        listView = (ListView) findViewById(ViewIds.id_threat_listview);
        adapter = new ThreatListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ThreatItemClickListener(this));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Button codes: 0 close, 1 select all, 2 remove, 3 keep
        Button closeBT = (Button) findViewById(ViewIds.id_btn_close);
        closeBT.setOnClickListener(new ButtonClickListener(this, 0));
        Button selectAllBT = (Button) findViewById(ViewIds.btn_selectall);
        selectAllBT.setOnClickListener(new ButtonClickListener(this, 1));
        Button keepBT = (Button) findViewById(ViewIds.btn_keep);
        keepBT.setOnClickListener(new ButtonClickListener(this, 3));
        final Button removeBT = (Button) findViewById(ViewIds.btn_remove);
        removeBT.setOnClickListener(new ButtonClickListener(this, 2));

        this.loadingView = findViewById(ViewIds.loading_container);
        // The screen starts with only the loading view visible; ShowEmptyStateRunnable reverses
        // this once loading ends.
        this.loadingView.setVisibility(View.VISIBLE);

        this.infectionBanner = findViewById(ViewIds.id_infection_banner);
        this.buttonBar = findViewById(ViewIds.btn_bar);
        this.infectionBanner.setVisibility(View.GONE);
        this.buttonBar.setVisibility(View.GONE);
        // From here on, add, change and remove callbacks edit threats on the UI thread alongside
        // the loaded list; onDestroy unregisters.
        threatManager.registerObserver(this);

        Customization customization = Customization
                .getInstance(this);
        boolean b_sub = customization.isFeatureEnabled(
                Customization$CustomizedFeature.FEATURE_SHOW_SUB_TITLE);
        // With the sub-title feature on, the title becomes the current title, " :: ", then the
        // summary title string.
        if (b_sub) {
            this.setTitle(getTitle() + " :: "
                    + getString(StringIds.vsm_str_title_ods_summary));
        }

        // Started after the views and threatManager are ready, since the load result uses both.
        loadThreats();
        LoggerHolder.verbose("ThreatListView", "onCreate finished");

    }

    /**
     * Recreate the dialog if necessary.
     * 
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Only id 1, the help dialog, is built; any other id yields null.
        switch (id) {
        case 1: // help dialog
            dialog = createHelpDialog();
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {

        LoggerHolder.verbose("ThreatListView", getClass().getName()
                + " onDestroy " + this);
        // Clearing the flag makes ThreatActionHandler end any running keep or delete run at its
        // next step instead of reporting more threats.
        this.actionInProgress.set(false);
        threatManager.unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * Redirect the key event
     * 
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also ends a running keep or delete run at its next threat; the key event still
            // goes to super.
            this.actionInProgress.set(false);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when the system is about to start resuming a previous activity.
     * This is typically used to commit unsaved changes to persistent data,
     * stop animations and other things that may be consuming CPU, and so on. In
     * some cases, activities may even be shut down before this method
     * completes.
     */
    @Override
    protected void onPause() {
        this.paused = true;
        super.onPause();
    }

    /**
     * Called when the activity will start interacting with the user. This is a
     * good place to begin animations, open exclusive-access devices (such as
     * the camera), etc.
     */
    @Override
    protected void onResume() {
        // Cleared before the refresh below, which does nothing while paused.
        this.paused = false;
        super.onResume();
        // Catches up on list changes whose view updates were skipped while paused.
        updateLoadingState();
    }

}
