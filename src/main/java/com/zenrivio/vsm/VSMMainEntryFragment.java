/*
 * Main-page tile for virus scanning. It builds HTML title and summary text from the init-scan
 * flag, the threat count and three SETTINGS switches, and maps them to a risk level. Data passes
 * through fields: updateScanStatus fills scanStatusHtml and threatCount, initOnce fills oasEnabled
 * and autoScanHtml, and updateViews renders them, so applyState and onStart call them in that
 * order. onStart registers a threat observer, a config listener and a content observer on the
 * scan-status URI, and onStop removes all three.
 */
package com.zenrivio.vsm;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.fragment.toolkit.StatusFeatureFragment;
import com.zenrivio.riskrating.RiskLevel;
import com.zenrivio.utils.InitScanFlag;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.res.ColorIds;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.StringIds;

import java.util.List;

public class VSMMainEntryFragment extends StatusFeatureFragment implements ConfigChangeListener, ThreatObserver {

    /**
     * Static, so every instance of this fragment sees the last flag read by any of them;
     * updateViews compares it with 3.
     */
    private static int scanStatus = 0;
    /**
     * Set in onActivityCreated, which the fragment lifecycle runs before onStart registers the
     * observer on it.
     */
    private Uri settingsUri = null;
    private int threatCount = 0;
    private boolean oasEnabled = false;
    private String titleText2 = "";
    private String scanStatusHtml = "";
    private String autoScanHtml = "";

    /**
     * Resolved in onActivityCreated; when null, threat observing is skipped and updateScanStatus
     * keeps threatCount at 0.
     */
    private ThreatMgr threatMgr = null;
    /**
     * Background handler used both for threat-event refreshes and as the thread where
     * settingsObserver's callbacks are delivered.
     */
    private final Handler handler = BackgroundWorker.getHandler();
    private final Runnable updateRunnable = new VSMMainRefreshTask(this);
    private final ContentObserver settingsObserver = new VSMMainSettingsObserver(this, handler);

    /**
     * Run on the UI thread by onSettingChanged after initOnce has rebuilt the auto-scan text.
     */
    final Runnable uiRunnable = new VSMMainDelayedRefresh(this);

    /**
     * Does nothing once detached. The title is always set; summary and risk level change only when
     * isExpired() is true. Risk order: any threat gives Risk; otherwise auto-scan not fully on
     * gives Reminding; otherwise a flag other than 3 gives Info; otherwise Safe. For example, 0
     * threats, all three switches on and flag 1 gives Info.
     */
    final void updateViews() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        setTitle(Html.fromHtml(titleText2));
        if (isExpired()) {
            // While pressed, the summary keeps only the status text plus a non-breaking space and
            // drops the auto-scan line.
            if (isPressed()) {
                setSummary(Html.fromHtml(scanStatusHtml + "<font>&nbsp;</font>"));
            } else {
                setSummary(Html.fromHtml(scanStatusHtml + autoScanHtml));
            }
            // scan status 3: the initial scan has finished
            setRiskLevel(threatCount != 0 
                    ? RiskLevel.Risk 
                            : !oasEnabled 
                            ? RiskLevel.Reminding
                                    : (scanStatus != 3
                                    ? RiskLevel.Info : RiskLevel.Safe));
        }
    }

    /**
     * Called from onStart, applyState and switch changes, and recomputes the title and auto-scan
     * text on each call.
     */
    void initOnce(Activity activity) {
        if (activity == null) {
            return;
        }

        titleText2 = activity.getString(StringIds.vsm_module_title);
        if (isExpired()) {
            String strEnable = VsmConfig.getInstance(activity).getString("SETTINGS", "OasSwitch");
            this.oasEnabled = (!TextUtils.isEmpty(strEnable) && Boolean.valueOf(strEnable).booleanValue() == true);

            int autoScan = StringIds.state_on;
            int autoScanColor = ColorIds.text_safe;
            int valueOAS = 0;
            int valueOSS = 0;
            int valueOSU = 0;
            String strEnableOas = VsmConfig.getInstance(activity).getString("SETTINGS", "OasSwitch");
            // A switch counts as on only when its string is non-empty and parses as "true"
            // (case-insensitive); missing or "false" counts as off.
            if (!TextUtils.isEmpty(strEnableOas) && Boolean.valueOf(strEnableOas).booleanValue() == true) {
                valueOAS = 1;
            }

            String strEnableOss = VsmConfig.getInstance(activity).getString("SETTINGS", "OssSwitch");
            if (!TextUtils.isEmpty(strEnableOss) && Boolean.valueOf(strEnableOss).booleanValue() == true) {
                valueOSS = 1;
            }

            String strEnableOsu = VsmConfig.getInstance(activity).getString("SETTINGS", "OsuSwitch");
            if (!TextUtils.isEmpty(strEnableOsu) && Boolean.valueOf(strEnableOsu).booleanValue() == true) {
                valueOSU = 1;
            }

            // All three on gives "on" in the safe colour with oasEnabled true. All off gives
            // "off", and any mix gives limited; both clear oasEnabled. For example, OAS on and OSS
            // off yields limited, so updateViews shows Reminding when there are no threats.
            if (valueOAS != 0 && valueOSS != 0 && valueOSU != 0) {
                this.oasEnabled = true;
                autoScan = StringIds.state_on;
                autoScanColor = ColorIds.text_safe;
            } else if (valueOAS == 0 && valueOSS == 0 && valueOSU == 0) {
                this.oasEnabled = false;
                autoScan = StringIds.state_off;
                autoScanColor = ColorIds.text_reminder;
            } else {
                this.oasEnabled = false;
                autoScan = StringIds.vsm_state_limited;
                autoScanColor = ColorIds.text_reminder;
            }

            int colorValue = activity.getResources().getColor(autoScanColor);
            // The mask drops the alpha byte so %06X prints exactly six hex digits; a colour
            // 0xFF33AA55 prints "33AA55".
            autoScanHtml = String.format("<font>%s</font>" +
                    "<font color=\"#%06X\">%s</font>",
                    activity.getString(StringIds.vsm_auto_scan_status),
                    colorValue & 0x00FFFFFF, activity.getString(autoScan));
        }
    }

    /**
     * Refreshes the scan status, the threat count and the scanStatusHtml field.
     */
    void updateScanStatus(Activity activity) {
        if (activity == null) {
            return;
        }

        if (isExpired()) {
            String s = null;
            int color = ColorIds.text_risk;

            scanStatusHtml = "";
            scanStatus = InitScanFlag.getInstance(activity).getScanFlag();
            // Flags -1 to 2 each give a status line in normal colour. A flag of 3 or any other
            // value leaves s null, so no status line is added and scanStatusHtml stays "".
            switch (scanStatus) {
            case -1:
                color = ColorIds.text_normal;
                s = activity.getString(StringIds.vsm_str_scan_status_never_safe);
                break;
            case 0:
                color = ColorIds.text_normal;
                s = activity.getString(StringIds.vsm_str_init_update_in_progress);
                break;
            case 1:
                color = ColorIds.text_normal;
                s = activity.getString(StringIds.vsm_str_init_scan_in_progress);
                break;
            case 2:
                color = ColorIds.text_normal;
                s = activity.getString(StringIds.vsm_str_scan_status_canceled);
                break;
            case 3:
            default:
                color = ColorIds.text_safe;
                break;
            }
            if (s != null) {
                int colorValue = activity.getResources().getColor(color);
                scanStatusHtml = String.format("<font color=\"#%06X\">%s</font><br/>", colorValue & 0x00FFFFFF, s);
            }

            // Threats
            if (threatMgr != null) {
                threatCount = threatMgr.getThreatCount();
            } else {
                threatCount = 0;
            }

            s = null;
            color = ColorIds.text_safe;
            // Zero threats adds the no-threats line only when the flag is 3. One uses the singular
            // string, and more use the counted string in risk colour; for example, 4 threats
            // formats the string with "4".
            switch (threatCount) {
            case 0:
                if (scanStatus == 3) {
                    s = activity.getString(StringIds.vsm_str_no_threats_found);
                    color = ColorIds.text_safe;
                }
                break;
            case 1:
                s = activity.getString(StringIds.vsm_str_1_threat_found);
                color = ColorIds.text_risk;
                break;
            default:
                s = activity.getString(StringIds.vsm_str_threats_found, Integer.toString(threatCount));
                color = ColorIds.text_risk;
                break;
            }
            if (s != null) {
                int colorValue = activity.getResources().getColor(color);
                // Appended after the status line, so the summary reads status first, then threats.
                scanStatusHtml = scanStatusHtml + String.format("<font color=\"#%06X\">%s</font><br/>", colorValue & 0x00FFFFFF, s);
            }
        }
    }

    @Override
    public List<String> getObservedTypes() {
        return null;
    }

    @Override
    protected void onInit(Activity context) {
        super.onInit(context);

        licenseName = context.getString(StringIds.feature_vsm_mainpage);		
        iconRes = DrawableIds.ic_scan_watermark;
        fragmentName = "com.zenrivio.main.MainFragment";
    }

    @Override
    public void onThreatAdded(Threat threat) {
        handler.post(updateRunnable);
    }

    @Override
    public void onThreatChanged(Threat oldThreat, Threat newThreat) {
    }

    @Override
    public void onSettingChanged(String setting, String value) {
        // Only the three switch settings trigger work; setting must be non-null because equals is
        // called on it.
        if (setting.equals("OasSwitch") || setting.equals("OssSwitch") || setting.equals("OsuSwitch")) {
            Activity activity = getActivity();
            if (activity != null) {
                initOnce(activity);
                activity.runOnUiThread(uiRunnable);
            }
        }
    }

    @Override
    public void onThreatRemoved(Threat threat) {
        handler.post(updateRunnable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Redraws from the text already computed, without rereading status or switches.
        super.setEnabled(enabled);
        updateViews();
    }

    @Override
    protected void applyState(boolean userAction) {
        super.applyState(userAction);
        // Recomputes in the order updateViews depends on: status and threats, then auto-scan text,
        // then rendering.
        updateScanStatus(getActivity());
        initOnce(getActivity());
        updateViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.settingsUri = ConfigUtils.getScanStatusUri(getActivity());
        threatMgr = (ThreatMgr) VirusScanMgr.getInstance(getActivity()).getService("sdk:ThreatMgr");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        LoggerHolder.info("VSMMainEntryFragment", "onStart.");

        if (threatMgr != null) {
            threatMgr.registerObserver(this);
        }
        Activity activity = getActivity();
        if (activity != null) {
	        VsmConfig.getInstance(activity).addListener(this);
	        this.scanStatus = InitScanFlag.getInstance(this.getActivity()).getScanFlag();
	        // notifyForDescendants is true, so changes to URIs under the scan-status URI also
	        // reach settingsObserver.
	        getActivity().getContentResolver()
	                .registerContentObserver(settingsUri, true, settingsObserver);
	        updateScanStatus(activity);
	        initOnce(activity);
	        updateViews();
        }
    }

    /**
     * Mirrors onStart; the content observer and config listener are removed only while an activity
     * is attached.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (threatMgr != null) {
            threatMgr.unregisterObserver(this);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.getContentResolver().unregisterContentObserver(settingsObserver);
            VsmConfig.getInstance(activity).removeListener(this);
        }
    }
}
