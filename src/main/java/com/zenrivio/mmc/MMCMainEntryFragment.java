/*
 * Feature entry fragment that decides whether to show an entry promoting a separate app and, when
 * tapped, logs an analytics event and opens that app's store page. isLicensed requires the Play
 * store package to be present, the app not to be reported as installed from Amazon and the
 * MMC_PAGE config to be on, and then checks the license count and the remaining days. navigate
 * builds an event label from whether the target package is installed, plus a period string from
 * the remaining days and the license count. onInit sets the title, summary, layout and activity
 * target that StatusFeatureFragment uses.
 */
package com.zenrivio.mmc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenrivio.analytics.AnalyticsTracker;
import com.zenrivio.fragment.toolkit.StatusFeatureFragment;
import com.zenrivio.license.LicenseManager;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.ConfigManager.Configuration;
import com.ixsarix.utils.CommonPhoneUtils;

import java.util.List;

public class MMCMainEntryFragment extends StatusFeatureFragment {

	/**
	 * Rounds the time left up to whole days. For example 36 hours left gives (36h + 24h − 1ms) /
	 * 24h = 2; a past or zero expiry time gives 1.
	 */
	private long daysRemaining(LicenseManager licenseManager) {
		final long now = System.currentTimeMillis();
		final long in = licenseManager.getExpiryTime() - now;
		final long ONE_DAY_IN_MS = 24 * 60 * 60 * 1000;

		return 0 < in ? (in + ONE_DAY_IN_MS - 1) / ONE_DAY_IN_MS :  1;
	}

	/**
	 * Scans the installed-application list for a matching processName, so it reports whether the
	 * package is installed rather than whether it is running; any exception yields false.
	 */
	private boolean isProcessRunning(Context context, String source) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ApplicationInfo> apps = pm
					.getInstalledApplications(0);
			for (ApplicationInfo app : apps) {
				if (app.processName.equals(source)) {
					return true;
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	@Override
	protected boolean isLicensed() {
		// Make sure that the Google Play is installed. The application will be downloaded
		// and installed through it.
		// If the installed package is from the Amazon market, this screen is not shown.
		if(!isProcessRunning(getActivity(), "com.android.vending") || CommonPhoneUtils.isInstalledFromAmazon(getActivity()))
			return false;
        // A disabled MMC_PAGE config hides the entry before any license check.
        ConfigManager cm = ConfigManager.getInstance(getActivity().getApplicationContext());
        boolean isMMCPageEnabled = cm.getBooleanConfig(Configuration.MMC_PAGE);
        if(!isMMCPageEnabled)
            return isMMCPageEnabled;

		LicenseManager lm = new LicenseManagerDelegate(getActivity());
		if(lm == null)
			return false;
		
		// Counts 0 and 1 show the entry only inside the configured window; any other count shows
		// it unconditionally.
		int count = lm.getLicenseCount();
		switch(count)
		{
			case 0:
			case 1:
			{
				// Show the page once the remaining license days reach the configured limit
				final int days = cm.getIntConfig(Configuration.DISPLAY_MMI_TIME_IN_DAYS);
				// Example: with a configured 7 days, 5 days left returns true and 10 days left
				// falls through to false.
				if(daysRemaining(lm) <= days)
				{
					return true;
				}
				break;
			}
			default:
				return true;
		}
		return false;
	}
	
	@Override
	public boolean navigate() {
		Activity a = getActivity();
		String label="Install";
		String days2 = "";
		long days = 0;
		LicenseManager lm = new LicenseManagerDelegate(getActivity());

		
        // The label becomes "Launched" when the target package is installed, otherwise it stays
        // "Install".
        if(isProcessRunning(a.getApplicationContext(), "com.zenrivio.mmi"))
            label = "Launched";
        
        if(lm != null){
	        days = daysRemaining(lm);
	        switch(lm.getLicenseCount()){
	        case 1:
	            days2 = "trial";
	            break;
	        case 2:
	            days2 = "free";
	            break;
	        case 3:
	            days2 = "full periodic";
	            break;
	        case 4:
	            days2 = "paid";
	            break;
	        default:
	            days2 = "no lic.";
	        }
        }
        // Example: 3 days left on count 1 gives "3-th Day in a trial period ".
        String period = days +"-th Day in a "+days2+" period ";
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.trackEvent("MMS->MMI",label,period,0);
        // ACTION_VIEW on this market URI opens the store details page for the target package.
        Intent intent = new Intent(Intent.ACTION_VIEW, 
        		Uri.parse("market://details?id=com.zenrivio.mmi")); 
        startActivity(intent);
		return true;
	}

	@Override
	protected void onInit(Activity activity) {
		super.onInit(activity);
		// These superclass fields supply the license name, texts, layout and target activity used
		// to render and launch this feature.
		licenseName = "mmc";
		titleText = activity.getText(StringIds.mmc_module_name);
		summaryText = activity.getText(StringIds.mmc_module_summary);
		layoutId = Layout.feature_plain_fragment;
		activityTarget = "com.zenrivio.mmc.mmcMainView";
	}
}
