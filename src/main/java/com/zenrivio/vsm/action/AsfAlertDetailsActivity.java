/*
 * Shows a details screen for a threat that a background scan found. A static startAlert call
 * stores the threat in a shared slot guarded by threatLock and launches the activity. onCreate
 * then reads that slot and fills in the title, risk colours, file description and list of issues.
 * The remove, keep and remind controls are hidden, so the screen only informs and offers no
 * action.
 */
package com.zenrivio.vsm.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.cloudscan.sync.TrustReputation;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.res.R;
import com.zenrivio.riskrating.RiskLevel;
import com.zenrivio.vsm.util.ThreatUtils;
import com.zenrivio.vsmandroid.retain.RetainActivity;

import java.util.ArrayList;

public class AsfAlertDetailsActivity extends RetainActivity {

    /**
     * Intent extra key that startAlert sets to true on every launch.
     */
    public static String showAlertExtra = "show_asf_alert_if_infected";
    private static final ArrayList<Threat> threatHistory = new ArrayList<Threat>();
    /**
     * Hands the threat from the static startAlert call to the activity instance. The slot holds
     * only one pending threat, so the last caller wins.
     */
    private static Threat currentThreat = null;
    private static Object instanceLock = new Object();
    private static AsfAlertDetailsActivity instance = null;
    private static Object threatLock = new Object();
    static Threat lastThreat = null;
    private Threat threat = null;
    private TrustReputation cloudScanner = null;
    boolean alertShown = false;

    public AsfAlertDetailsActivity() {
    }

    /**
     * Maps a threat type to its label string. Any type not listed falls back to the malware label.
     */
    private int getThreatTypeRes(Threat$Type type, int i) {
        int k;
        switch (type) {
            case Malware:
                k = R.string.vsm_infection_type_malware;
                break;

            case Spam:
                k = R.string.vsm_infection_type_spam;
                break;

            case PUP:
                k = R.string.vsm_infection_type_pup;
                break;

            case Phishing:
                k = R.string.vsm_infection_type_phishing;
                break;

            case Virus:
                k = R.string.vsm_infection_type_virus;
                break;

            case Trojan:
                k = R.string.vsm_infection_type_trojan;
                break;

            case Exploit:
                k = R.string.vsm_infection_type_exploit;
                break;

            case Suspicious:
                k = R.string.vsm_infection_type_suspicious;
                break;

            default:
                k = R.string.vsm_infection_type_malware;
                break;
        }
        return k;
    }

    /**
     * Stores the threat before launching, so onCreate can find it. The activity is started from
     * the application context, and that needs the new-task flag (0x10000000) because there is no
     * calling activity.
     */
    public static void startAlert(Context context, Threat threat) {
        setCurrentThreat(threat);
        Intent intent = IntentUtils.createIntent(context, com.zenrivio.vsm.action.AsfAlertDetailsActivity.class);
        intent.setFlags(0x10000000);
        intent.putExtra(showAlertExtra, true);
        context.getApplicationContext().startActivity(intent);
    }

    private static void setCurrentThreat(Threat threat) {
        synchronized (threatLock) {
            currentThreat = threat;
        }
    }

    /**
     * Turns a numeric level into a RiskLevel: 2 and 3 give Reminding, 0 gives Info, 4 gives Risk,
     * and any other value, such as 1, gives Safe. The ordinal becomes the drawable level of both
     * the caption and notch backgrounds, so both change colour together.
     */
    private void setRiskLevel(int i) {
        RiskLevel risklevel1;
        switch (i) {
            default:
                risklevel1 = RiskLevel.Safe;
                break;

            case 3:
            case 2:
                risklevel1 = RiskLevel.Reminding;
                break;

            case 0:
                risklevel1 = RiskLevel.Info;
                break;

            case 4:
                risklevel1 = RiskLevel.Risk;
                break;
        }
        int j = risklevel1.ordinal();
        RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.app_caption);
        relativelayout.getBackground().setLevel(j);
        findViewById(R.id.notch).getBackground().setLevel(j);
    }

    /**
     * Visibility 8 is View.GONE. Hiding these controls also removes the space they would take in
     * the layout.
     */
    private void initContentView() {
        Button button = (Button) findViewById(R.id.btn_remove);
        button.setVisibility(8);
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.remind_layout);
        linearlayout.setVisibility(8);
        Button button1 = (Button) findViewById(R.id.btn_keep);
        button1.setVisibility(8);
        showThreatTitle();
        showFileDetails();
    }

    private void showFileDetails() {
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.threat_desc_layout);
        linearlayout.setVisibility(0);
        TextView textview = (TextView) findViewById(R.id.vsm_details_issues_prefix);
        String s = getString(R.string.threat_details_file_desc);
        // The format string must accept three arguments in this order: category, type label,
        // description.
        Object aobj[] = new Object[3];
        aobj[0] = threat.getCategory();
        aobj[1] = getString(getThreatTypeRes(threat.getType(), R.string.vsm_infection_type_suspicious));
        aobj[2] = threat.getDescription();
        String s1 = String.format(s, aobj);
        textview.setText(s1);
        textview.setVisibility(0);
        showIssueDetails();
    }

    /**
     * Sets the header views from the current threat. The icon is replaced only when ThreatUtils
     * returns one, and the name and description views are null-checked before use.
     */
    private void showThreatTitle() {
        ImageView imageview = (ImageView) findViewById(R.id.title_icon);
        Drawable drawable = ThreatUtils.getIcon(getApplicationContext(), threat);
        if (drawable != null) {
            imageview.setImageDrawable(drawable);
        }
        String s = threat.getDescription();
        TextView textview = (TextView) findViewById(R.id.title_name);
        if (textview != null) {
            textview.setText(s);
        }
        TextView textview1 = (TextView) findViewById(R.id.title_desc);
        if (textview1 != null) {
            textview1.setText(ThreatUtils.getThreatDescription(threat));
        }
        byte byte0;
        // For example, a Suspicious threat passes 3 and gets Reminding colours. Every other type
        // passes 4 and gets Risk.
        if (threat.getType() == Threat$Type.Suspicious) {
            byte0 = 3;
        } else {
            byte0 = 4;
        }
        setRiskLevel(byte0);
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.risk_level_view);
        // The risk level view is hidden even though the colours above are still applied.
        linearlayout.setVisibility(8);
    }

    private void showIssueDetails() {
        TextView textview = (TextView) findViewById(R.id.vsm_details_issues);
        if (textview != null) {
            // The seven issue strings are joined with <br/>, and Html.fromHtml turns that into a
            // Spanned, so each issue shows on its own line.
            Spanned spanned = Html.fromHtml(new StringBuilder().append(getString(R.string.vsm_str_alert_details_issues_replicate)).append("<br/>").append(getString(R.string.vsm_str_alert_details_issues_hijack)).append("<br/>").append(getString(R.string.vsm_str_alert_details_issues_damage)).append("<br/>").append(getString(R.string.vsm_str_alert_details_issues_monitor)).append("<br/>").append(getString(R.string.vsm_str_alert_details_issues_take)).append("<br/>").append(getString(R.string.vsm_str_alert_details_issues_send)).append("<br/>").append(getString(R.string.vsm_str_alert_details_issues_direct)).toString());
            textview.setText(spanned);
            textview.setVisibility(0);
        }
    }

    /**
     * Reading does not clear the slot, so a later onCreate with no new startAlert shows the same
     * threat again.
     */
    private static Threat getCurrentThreat() {
        synchronized (threatLock) {
            return currentThreat;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read before the layout is inflated. initContentView dereferences it, so a screen that
        // the system recreates after the process died, with no threat pending, closes at once.
        threat = getCurrentThreat();
        if (threat == null) {
            finish();
            return;
        }
        // The layout is set only after the null check, so a screen that finishes at once never
        // inflates it.
        setContentView(R.layout.threat_detatils);
        LoggerHolder.verbose("AsfAlertDetails", (new StringBuilder()).append("malert: ").append(threat).toString());
        initContentView();
    }

    @Override
    public void onDestroy() {
        LoggerHolder.verbose("AsfAlertDetails", "ondestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerHolder.verbose("AsfAlertDetails", "onresume");
    }

}
