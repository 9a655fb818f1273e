/*
 * Security-report entry whose title shows the init-scan state and whose summary shows the threat
 * count and last scan date. refreshReport reads InitScanFlag and ThreatMgr into two static fields,
 * builds the HTML strings and sets title and summary. Threat events and setEnabled post refresh
 * tasks to the background handler. A content observer on the scan-status URI is registered from
 * onActivityCreated until onDestroy, while threat observing lasts from onStart to onStop.
 */
package com.zenrivio.vsm;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.fragment.toolkit.SecurityReportEntryFragment;
import com.zenrivio.utils.InitScanFlag;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.res.ColorIds;
import com.zenrivio.res.StringIds;
import com.ixsarix.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VSMSecurityReportFragment extends SecurityReportEntryFragment implements ThreatObserver{

    /**
     * Static and shared by all instances; starts at -1 and is overwritten by each read of
     * InitScanFlag.
     */
    private static int reportScanStatus = -1;
    /**
     * Static; when ThreatMgr is unavailable the previous count is reused instead of being reset to
     * 0.
     */
    private static int lastThreatCount = 0;
    private String scanStatusHtml = "";
    private String threatHtml = "";
    private String lastScanHtml = "";
    private ThreatMgr threatMgr = null;
    private final Handler handler = BackgroundWorker.getHandler();

    private final ContentObserver contentObserver = new VSMSecurityReportObserver(this, handler);

    private final Runnable refreshRunnable = new SecurityReportRefreshTask(this);
    /**
     * Skipped when no activity is attached; the application context's resolver is used here and in
     * unregisterObserver.
     */
    private void registerObserver() {
	Context context = getActivity() == null ? null : getActivity()
		.getApplicationContext();
	if (context != null) {
	    Uri settingsUri = ConfigUtils.getScanStatusUri(context);
	    context.getContentResolver().registerContentObserver(settingsUri,
		    true, contentObserver);
	}
    }

    private void unregisterObserver() {
	Context context = getActivity() == null ? null : getActivity()
		.getApplicationContext();
	if (context != null) {
	    context.getContentResolver().unregisterContentObserver(contentObserver);
	}
    }

    /**
     * Does nothing unless the entry is pressed and attached.
     */
    final void refreshOnUiThread() {
	Activity activity = getActivity();
	if (activity != null && isPressed()) {
	    activity.runOnUiThread(this.refreshRunnable);
	}
    }

    /**
     * Selecting the entry redraws it at once; later changes redraw it through the observers.
     */
    @Override
    public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	handler.post(new SecurityReportUiRefreshTask(this));
    }

    @Override
    public List<String> getObservedTypes() {
	return null;
    }

    @Override
    public void onThreatAdded(Threat threat) {
	handler.post(new SecurityReportUiRefreshTaskAlt(this));
    }

    @Override
    public void onThreatChanged(Threat oldThreat, Threat newThreat) {}

    @Override
    public void onThreatRemoved(Threat threat) {
	handler.post(new SecurityReportUiRefreshTaskExtra(this));
    }

    final void refreshReport() {
	FragmentActivity activity = getActivity();
	if (activity != null) {
	    reportScanStatus = InitScanFlag.getInstance(activity).getScanFlag();
	    ThreatMgr tMgr = (ThreatMgr)VirusScanMgr.getInstance(activity).getService("sdk:ThreatMgr");
	    if (tMgr != null) {
		lastThreatCount = tMgr.getThreatCount();
	    }
	    this.scanStatusHtml = getScanStatusText(activity);
	    this.threatHtml = getThreatText(activity);
	    this.lastScanHtml = getLastScanText(activity);

	    setTitle(Html.fromHtml(this.scanStatusHtml));
	    // The summary is cleared only when both parts are empty. For example, flag 1, 0 threats
	    // and no LastScanDate give "" and "".
	    if (threatHtml.length() == 0 && lastScanHtml.length() == 0){
		//Do not show summary.
		setSummary(null);
		return;
	    }
	    setSummary(Html.fromHtml(threatHtml + "</br>" + lastScanHtml));
	}
    }

    /**
     * Returns null for any flag outside -1 to 3.
     */
    private String getScanStatusText(Context context) {
	reportScanStatus = InitScanFlag.getInstance(context).getScanFlag();
	String s = null;
	switch (reportScanStatus) {
	case -1:
	    s = context.getString(StringIds.vsm_str_scan_status_never_safe);
	    break;
	case 0:
	    s = context.getString(StringIds.vsm_str_init_update_in_progress);
	    break;
	case 1:
	    s = context.getString(StringIds.vsm_str_init_scan_in_progress);
	    break;
	case 2:
	    s = context.getString(StringIds.vsm_str_scan_status_canceled);
	    break;
	case 3:
	    s = context.getString(StringIds.vsm_report_str_scan_ompleted);
	    break;
	}
	return s;
    }

    private String getThreatText(Context context) {
	String s = "";
	int color = ColorIds.text_safe;
	reportScanStatus = InitScanFlag.getInstance(context).getScanFlag();
	ThreatMgr tMgr = (ThreatMgr)VirusScanMgr.getInstance(context).getService("sdk:ThreatMgr");
	if (tMgr != null) {
	    lastThreatCount = tMgr.getThreatCount();
	}
	switch (lastThreatCount) {
	case 0:
	    if (reportScanStatus == 3) {
		s = context.getString(StringIds.vsm_str_no_threats_found);
		color = ColorIds.text_safe;
	    }
	    break;
	case 1:
	    s = context.getString(StringIds.vsm_str_1_threat_found);
	    color = ColorIds.text_risk;
	    break;
	default:
	    s = context.getString(StringIds.vsm_str_threats_found,
		    Integer.toString(lastThreatCount));
	    color = ColorIds.text_risk;
	    break;
	}

	// An empty s is returned as is, so refreshReport's length check sees "".
	return s != null && s.length() > 0 ? String.format(
		"<font color=\"#%06X\">%s</font><br/>",
		context.getResources().getColor(color) & 0x00FFFFFF, s)
		: s;
    }

    /**
     * LastScanDate is first treated as epoch milliseconds. If that throws, it is parsed as
     * yyyy-MM-dd in the default locale and formatted. If parsing also fails, the raw stored text
     * is shown. A digits-only value takes the first path.
     */
    private String getLastScanText(Context context) {
	String scantime = VsmConfig.getInstance(context).getString(
		"SCAN", "LastScanDate");
	String s = "";
	if (!TextUtils.isEmpty(scantime)) {
	    String expectFormat = "yyyy-MM-dd";
	    try {
		scantime = DateUtils.formatDate(context,
			Long.valueOf(scantime));
	    } catch (Exception ex) {
		DateFormat format = new SimpleDateFormat(expectFormat,
			Locale.getDefault());
		try {
		    Date scanDate = format.parse(scantime);
		    scantime = DateUtils.formatDate(context,
			    scanDate.getTime());
		} catch (ParseException pe) {
		}
	    }
	    
	    // The label is joined directly to the date text, with nothing between them.
	    s = context.getString(StringIds.vsm_str_last_scan_date) + scantime;
	}
	return s;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	registerObserver();
    }

    /**
     * Unregistered before the superclass teardown, matching the registration in onActivityCreated.
     */
    @Override
    public void onDestroy() {
	unregisterObserver();
	super.onDestroy();
    }

    @Override
    public void onStart() {
	super.onStart();
	// Resolved again on each start, so a manager that was unavailable earlier is picked up later.
	this.threatMgr = (ThreatMgr)VirusScanMgr.getInstance(getActivity() == null ? null : getActivity().getApplicationContext()).getService("sdk:ThreatMgr");
	if(this.threatMgr != null) {
	    this.threatMgr.registerObserver(this);
	}
	// Posts an initial redraw so the entry reflects current state without waiting for an event.
	handler.post(new SecurityReportUiRefreshTask(this));
    }

    @Override
    public void onStop() {
	super.onStop();
	if(this.threatMgr != null) {
	    this.threatMgr.unregisterObserver(this);
	}
    }
}
