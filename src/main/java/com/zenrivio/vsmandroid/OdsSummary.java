/*
 * Shows the result of an on-demand scan. The static launchSummary writes infected URIs, the counts
 * and the scan status into two SharedPreferences files under a static lock, then starts this
 * activity in a new task. onCreate reads the same values back under that lock, through
 * createHelpDialog, before calling super.onCreate. initContentView then picks a banner from the
 * threat count and scanState, and loadThreats fills the colored labels and counts.
 * updateLoadingState hides the summary while loading; once loading ends it fetches the deleted
 * count one time from VSMGlobalObserver and posts a SummaryRevealTask.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.res.ColorIds;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.VSMGlobalObserver;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedFeature;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OdsSummary extends AbstractThreatListActivity{

	/**
	 * Static, so the saves in launchSummary and the loads in an activity instance cannot
	 * interleave.
	 */
	private static Object lock = new Object();
	/**
	 * A value of -1 means the deleted count has not been fetched yet; updateLoadingState fills it
	 * once.
	 */
	private long mThreatsDeleted = -1;
	private long mElapsedTime = 0;
	private long mThreatsFound = 0;
	private long mFilesScanned = 0;
	View summaryPart = null;
	
	/**
	 * Example: 3725000 ms gives sec 3725, hour 1, minute (3725%3600)/60 = 2, second 5, so the
	 * result is "01:02:05". Anything under 1000 ms gives sec 0, which is raised to 1 and shows as
	 * "00:00:01". Hours of 100 or more print more than two digits.
	 */
	private String formatElapsed(long elapsed){

		LoggerHolder.verbose("OdsSummary", "elapsed time " +elapsed);
		
		// formatted as HH:mm:ss, at least one second
		int sec = (int)(elapsed / 1000);
		if(sec == 0){
			sec =1;
		}
		int hour = sec/3600;
		int minute = (sec%3600)/60;
		int second = sec%60;
		String vensterno = String.format("%02d",hour) + ":"+String.format("%02d",minute)
				+":"+String.format("%02d",second);
		return vensterno;
	}

	/**
	 * Only the keys matter, because saveInfectedObjects stores each URI as a key with an empty
	 * value; the order follows keySet. If an exception occurs, it is logged and whatever was
	 * collected so far is returned.
	 */
	private List<String> loadInfectedUris(Context appContext) {
		List<String> ret = new LinkedList<String>();
		SharedPreferences defaultPrefs = appContext.getSharedPreferences(
				"com.zenrivio.vsmandroid.OdsSummary.infected.object.uri", 0);
		
		if(defaultPrefs != null){
			try{
				Map<String, ?> allEntries = defaultPrefs.getAll();
				
				Set<String> keys = allEntries.keySet();

				for(String uri : keys){
					ret.add(uri);
				}
			}
			catch(Exception e){
				LoggerHolder.verbose("OdsSummary", "", e);
			}
		}

		return ret;
	} 
	
	private static void saveScanStatus(Context appContext, int scanStat) {
		
		SharedPreferences defaultPrefs = appContext.getSharedPreferences(
				"com.zenrivio.vsmandroid.OdsSummary.scan.result.statis", 0);
		
		if(defaultPrefs != null){
			SharedPreferences.Editor edit = defaultPrefs.edit();
			
			// The status is stored as a string; loadScanStatus parses it back to an int.
			edit.putString("com.zenrivio.vsmandroid.OdsSummary.scan.done.status",String.valueOf(scanStat));
			
			edit.commit();
		}
	}
	
	private static void saveStatistics(Context appContext,ScanResult2 result) {
		
		SharedPreferences defaultPrefs = appContext.getSharedPreferences(
				"com.zenrivio.vsmandroid.OdsSummary.scan.result.statis", 0);
		
		if(defaultPrefs != null){
			SharedPreferences.Editor edit = defaultPrefs.edit();
			if(result != null){
				// Stored as "scanned:detected:elapsed:", for example "120:2:4500:", which
				// loadStatistics splits back into its three numbers.
				edit.putString("com.zenrivio.vsmandroid.OdsSummary.statistics.result",
					String.valueOf(result.scannedCount)
					+":"+String.valueOf(result.detectedCount)
					+":"+String.valueOf(result.elapsedTime)
					+":");
			}else{
				// A null result is stored as zeros, giving "0:0:0:".
				edit.putString("com.zenrivio.vsmandroid.OdsSummary.statistics.result",
					String.valueOf((Integer)0)
					+":"+String.valueOf((Integer)0)
					+":"+String.valueOf((Integer)0)
					+":");
			}
			edit.commit();
		}
	}

	private static void saveInfectedObjects(Context appContext,
			List<ScanResult> infectedObjs) {
		
		SharedPreferences defaultPrefs = appContext.getSharedPreferences(
				"com.zenrivio.vsmandroid.OdsSummary.infected.object.uri", 0);
		
		if(defaultPrefs != null){
			SharedPreferences.Editor edit = defaultPrefs.edit();
			// The clear is committed first, so URIs from an earlier scan are removed even when
			// infectedObjs is null.
			edit.clear().commit();
			if(infectedObjs != null){
				Iterator<ScanResult> infectedObjsIter = infectedObjs.iterator();
				
				edit = defaultPrefs.edit();
				while(infectedObjsIter.hasNext()){
					ScanResult scanResult = infectedObjsIter.next();
					
					 // Because URIs are keys, two results with the same URI collapse into one
					 // entry.
					 edit.putString(scanResult.getScanObj().getUri(), "");
				}
				
				edit.commit();
			}
		}
	}
	
	public static void launchSummary(Context host, List<ScanResult> infectedObjs, ScanResult2 result,int scanStat) {
		if(host != null){
			// Only the saves are inside the lock; the activity is started after the lock is
			// released.
			synchronized(lock) {
				// lock sequences save-launch-close-load operation
				saveInfectedObjects(host, infectedObjs);
				
				saveStatistics(host, result);
				
				saveScanStatus(host,scanStat);
			}

			Intent launch 	= IntentUtils.createIntent(host.getApplicationContext(), OdsSummary.class);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			host.getApplicationContext().startActivity(launch);
		}
	}

	private void loadStatistics(Context appContext) {
		SharedPreferences defaultPrefs = appContext.getSharedPreferences(
				"com.zenrivio.vsmandroid.OdsSummary.scan.result.statis", 0);
		
		if(defaultPrefs != null){
			try{
				String statisResult = defaultPrefs.getString("com.zenrivio.vsmandroid.OdsSummary.statistics.result","");
				
				String resultStatis[] = TextUtils.split(statisResult, ":");
				// When there are fewer than three parts, for example when nothing is stored, the
				// fields keep their previous values.
				if((resultStatis!=null) && (resultStatis.length>=3)){
					mFilesScanned = Long.valueOf(resultStatis[0]);
					mThreatsFound = Long.valueOf(resultStatis[1]);
					mElapsedTime = Long.valueOf(resultStatis[2]);
				}
			}
			catch(Exception e){
				LoggerHolder.verbose("OdsSummary", "", e);
			}
		}
	}
	
	private int loadScanStatus(Context appContext) {
		int status = 0;
		SharedPreferences defaultPrefs = appContext.getSharedPreferences(
				"com.zenrivio.vsmandroid.OdsSummary.scan.result.statis", 0);
		
		if(defaultPrefs != null){
			try{
				String statisResult = defaultPrefs.getString("com.zenrivio.vsmandroid.OdsSummary.scan.done.status","");
				// A missing key yields "", and Integer.valueOf then throws; the exception is
				// logged and the status stays 0.
				status = Integer.valueOf(statisResult);
			}
			catch(Exception e){
				LoggerHolder.verbose("OdsSummary", "", e);
			}
		}
		return status;
	}

	@Override
	public void onThreatAdded(Threat threat) {
	}

	@Override
	public void onThreatChanged(Threat prevState, Threat newState) {
	}

	final void loadThreats() {
		
		int color = ColorIds.text_safe;
		int statusIconId = DrawableIds.ic_safe;
		
		TextView alertLabel = (TextView)findViewById(ViewIds.id_scan_file_detected_title);
		TextView deletedLabel = (TextView)findViewById(ViewIds.id_scan_file_deleted_title);
		ImageView statusIcon = (ImageView)findViewById(ViewIds.threat_status_icon);
		
		String alertText = null;
		String alertCount = null;
		
		if(threats.size() > 0){
			color = ColorIds.text_risk;
			statusIconId = DrawableIds.ic_risk;
			
			LoggerHolder.verbose("OdsSummary", "refreshSummary mThreatsDeleted = " +mThreatsDeleted +", mThreatList.size() = " 
					+threats.size()
					+", progress report mThreatsFound = " +mThreatsFound);
			// The found count is recomputed and replaces the stored detectedCount. Example:
			// mThreatsDeleted 2 and 3 listed threats give 5.
			mThreatsFound = mThreatsDeleted + threats.size();
			LoggerHolder.verbose("OdsSummary", "real count of threats found = " +mThreatsFound);
			
			// The alpha byte is masked off so %06X prints a six-digit RGB hex value; for example
			// 0xFFCC0000 becomes "CC0000".
			alertText = String.format("<font color=\"#%06X\">%s</font>", getResources().getColor(color) & 0xffffff, 
					getString(StringIds.vsm_str_scan_summary_detected));
			alertCount = String.format("<font color=\"#%06X\">%s</font>", getResources().getColor(color) & 0xffffff, 
					mThreatsFound);
		}else{
			// With no threats, scanState 4 selects the canceled text and the reminder icon; any
			// other state shows the no-threats text.
			if (scanState == 4){ 
				alertText =  String.format("<font color=\"#%06X\">%s</font>", 
						getResources().getColor(ColorIds.text_reminder) & 0xffffff, 
						getString(StringIds.vsm_str_scan_result_canceled));
				
				statusIconId = DrawableIds.ic_reminder;
			} else {				
				alertText =  String.format("<font color=\"#%06X\">%s</font>", 
						getResources().getColor(color) & 0xffffff, 
						getString(StringIds.vsm_str_no_threats_found));
			}
		}
		String deletedText = String.format("<font color=\"#%06X\">%s</font>", getResources().getColor(color) & 0xffffff, 
				getString(StringIds.vsm_str_scan_summary_deleted));
		
		String deletedCount = String.format("<font color=\"#%06X\">%s</font>", getResources().getColor(color) & 0xffffff, 
				Long.toString(mThreatsDeleted));
				
		alertLabel.setText(Html.fromHtml(alertText));
		deletedLabel.setText(Html.fromHtml(deletedText));
		
		statusIcon.setImageResource(statusIconId);
		
		View alertCountView = findViewById(ViewIds.id_scan_file_scanned);		
		TextView alertCountLabel = (TextView)alertCountView;
		alertCountLabel.setText(Long.toString(mFilesScanned));
		
		alertCountView = findViewById(ViewIds.id_scan_file_dected);
		alertCountLabel = (TextView)alertCountView;
		// The detected-count label is shown only when threats exist; otherwise it is removed from
		// the layout.
		if(alertCount != null){
			alertCountLabel.setText(Html.fromHtml(alertCount));
			alertCountLabel.setVisibility(View.VISIBLE);
		}else{
			alertCountLabel.setVisibility(View.GONE);
		}
		
		alertCountView = findViewById(ViewIds.id_scan_file_deleted);
		alertCountLabel = (TextView)alertCountView;
		alertCountLabel.setText(Html.fromHtml(deletedCount));

		alertCountView = findViewById(ViewIds.id_scan_elapsed_time);
		alertCountLabel = (TextView)alertCountView;
		alertCountLabel.setText(formatElapsed(mElapsedTime));
	}

	private void createHelpDialog() {
		synchronized(lock){
			// Loads under the lock that launchSummary saves under, so the URIs, statistics and
			// status all come from one save.
			this.filterNames = loadInfectedUris(appContext);
			this.loadStatistics(appContext);
			this.scanState = this.loadScanStatus(appContext);
		}
	}
	
	@Override
	protected void initContentView() {

		ImageView bannerIcon = (ImageView)findViewById(ViewIds.id_banner_image);
		
		View bannerView = findViewById(ViewIds.id_infection_banner);
		
		TextView bannerTitle = (TextView)findViewById(ViewIds.id_banner_title);
		TextView bannerSummary = (TextView)findViewById(ViewIds.id_banner_summary);

		View ods_summary = findViewById(ViewIds.id_ods_summary_part);
		View closeBanner = findViewById(ViewIds.id_summary_close_banner);
		View pageBottom = findViewById(ViewIds.id_summary_page_bottom);
		View deletedRow = ods_summary.findViewById(ViewIds.vsm_ods_summary_deleted_row);
		int bannerResId = DrawableIds.ic_risk_hl;
		int bannerBgResId = DrawableIds.bg_banner_risk;
		// With zero threats, the banner is either canceled (scanState 4) or safe, the deleted row
		// is hidden, and the close banner and page bottom are shown. With one threat the title
		// uses the singular string. With more threats the title is formatted with the count. Both
		// non-zero cases hide the close banner and the page bottom.
		if(threats.size() == 0){
			if(scanState == 4){ 
				bannerTitle.setText(StringIds.vsm_str_scan_result_canceled);
				bannerSummary.setVisibility(View.GONE);
				bannerResId = DrawableIds.ic_reminder_hl;
				bannerBgResId = DrawableIds.bg_banner_reminder;
			}else{
				bannerTitle.setText(getResources().getString(
						StringIds.vsm_str_scan_summary_title_safe));
				bannerSummary.setVisibility(View.GONE);
				bannerResId = DrawableIds.ic_safe_hl;
				bannerBgResId = DrawableIds.bg_banner_safe;
			}
			deletedRow.setVisibility(View.GONE);
			closeBanner.setVisibility(View.VISIBLE);
			pageBottom.setVisibility(View.VISIBLE);
		}else if(threats.size() == 1){
			bannerTitle.setText(getResources().getString(
					StringIds.vsm_str_detected_one_threat));
			bannerSummary.setText(getResources().getString(
					StringIds.vsm_str_detected_threats_description));
			bannerSummary.setVisibility(View.VISIBLE);
			deletedRow.setVisibility(View.VISIBLE);
			closeBanner.setVisibility(View.GONE);
			pageBottom.setVisibility(View.GONE);
		}else{
			bannerTitle.setText(getResources().getString(
					StringIds.vsm_str_detected_threats, threats.size()));
			bannerSummary.setText(getResources().getString(
					StringIds.vsm_str_detected_threats_description));
			bannerSummary.setVisibility(View.VISIBLE); 
			deletedRow.setVisibility(View.VISIBLE);
			closeBanner.setVisibility(View.GONE);
			pageBottom.setVisibility(View.GONE);
		}

		bannerIcon.setImageResource(bannerResId);
		bannerView.setBackgroundResource(bannerBgResId);
	}

	@Override
	protected void updateLoadingState() {
		super.updateLoadingState();
		// Nothing happens when summaryPart is null, which is the case when checkAccess failed in
		// onCreate.
		if(summaryPart!=null){if(loading){
				summaryPart.setVisibility(View.GONE);
			}else{				
				// Fetched only on the first completed load, and a negative count is clamped to 0.
				if(mThreatsDeleted == -1){
					mThreatsDeleted = VSMGlobalObserver.getInstance(appContext).getRemovedCount();
					mThreatsDeleted = mThreatsDeleted>0?mThreatsDeleted:0;
				}
				runOnUiThread(new SummaryRevealTask(this));
			}}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		LoggerHolder.verbose("OdsSummary", ".onCreate()");
		
		// appContext must be set before createHelpDialog, because all three loads read preferences
		// through it.
		appContext = getApplicationContext();
		
		createHelpDialog();
		
		super.onCreate(savedInstanceState);
		
		// summaryPart is looked up only when access is granted; otherwise it stays null.
		if(checkAccess(savedInstanceState)){
			summaryPart = findViewById(ViewIds.id_ods_summary_part);
			
			if (Customization.getInstance(this).isFeatureEnabled(Customization$CustomizedFeature.FEATURE_SHOW_SUB_TITLE)){
				setTitle(getTitle() + " :: " 
						+ getString(StringIds.vsm_str_title_ods_summary));
			}
		}
	}
}
