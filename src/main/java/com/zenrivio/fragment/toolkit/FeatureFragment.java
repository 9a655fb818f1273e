/*
 * Shows a licensed feature as an entry whose icon, summary and navigation follow one enabled flag
 * driven by license events. onInflate2 reads the disabled icon and two state keys from layout
 * attributes, and onInit builds a colored expired subtext once. While the fragment is started it
 * is registered as a license listener. Each license change goes through setEnabled2, setVisible
 * and refreshView; setEnabled2 and refreshView post reused runnables to the activity's UI thread.
 * applyState and navigate both read the flag, so the icon, summary and destination stay in step
 * with it.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentEx;
import com.zenrivio.license.LicenseListener;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.ColorIds;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.Styleable;
import com.zenrivio.res.ViewIds;
import com.zenrivio.wsstorage.ConfigManager;

/**
 * Creates a feature fragment.
 */
public class FeatureFragment extends EntryFragment implements LicenseListener
{
    /**
     * Set from attribute index 0; 0 means no disabled icon, so applyState keeps iconRes.
     */
    protected int disabledResId = 0; 		// Icon when disabled  
    /**
     * Set from attribute index 1; used by navigate as the first fallback target while disabled.
     */
    protected String stateKey = null;
    /**
     * Set from attribute index 2; used by navigate as the last fallback target while disabled.
     */
    protected String altStateKey = null;
    /**
     * Built in onInit; shown instead of summaryText when disabled and the license count is 2.
     */
    protected CharSequence expiredSubtext = null;
    
    /**
     * Starts true, so a first setEnabled2(true) changes nothing and posts no task.
     */
    boolean enabled = true; 
    /**
     * Each runnable is created once per fragment and posted again on every change.
     */
    private final Runnable refreshStateTask = new FeatureRunnable(this);
    private final Runnable refreshViewTask = new FeatureRefreshRunnable(this);
       
	protected void updatePremiumLabel() {
		if (isAdded() && getView() != null) {
	        final View view = getView().findViewById(ViewIds.premium_label);
	        if (view != null) {
	            // With freemium feature 1 off, the label is hidden whatever the license state.
	            if (ConfigManager.getInstance(getActivity()).isFreemiumFeatureEnabled(1)) {
	                LicenseManagerDelegate licDel = new LicenseManagerDelegate(getActivity());
	                int licCount = licDel.getLicenseCount();
	                boolean bPremium = false;
	                /* Never shown for license types 3 and 4; otherwise shown only if no ancestor fragment is offline too. */
	                if (3 != licCount && 4 != licCount && isOffline()) {
                        bPremium = true;
                        FragmentEntry entry = getParentEntry();
                        
                        // Walks up the parents; any offline BaseFragment ancestor hides the label.
                        // The walk stops at the first parent that is not a FragmentEx. Example:
                        // self offline with an offline parent gives GONE; self offline with an
                        // online parent and no further parent gives VISIBLE.
                        while (entry != null) {
                            if (entry.getFragment() instanceof BaseFragment && ((BaseFragment) entry.getFragment()).isOffline()) {
                                bPremium = false;
                                break;
                            }
                            entry = (entry.getFragment() instanceof FragmentEx) ? ((FragmentEx) entry.getFragment()).getParentEntry() : null;
                        }
                    }
	                if(bPremium) {
	                	view.setVisibility(View.VISIBLE);
	                } else {
	                	view.setVisibility(View.GONE);
	                }
	            }
	            else {
	                view.setVisibility(View.GONE);
	            }
	        }
	    }
    }
    
    @Override
    protected void onInit(final Activity activity) {
        super.onInit(activity);
        
        // The mask drops the alpha byte so that %06X prints exactly six hex digits; for example
        // 0xFF808080 becomes 808080, giving <font color="#808080">.
        expiredSubtext = Html.fromHtml(String.format("<font color=\"#%06X\">%s</font>", activity.getResources().getColor(ColorIds.subtext_disabled_feature) & 0x00FFFFFF, activity.getString(StringIds.feature_expired_subtext)));
    }
    
    @Override
    public void onInflate2(final Activity activity, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate2(activity, attrs, savedInstanceState);
        
        // Only attributes set in the layout are counted by getIndexCount, so absent ones keep
        // their field defaults.
        final TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.FeatureFragment));
        final int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            final int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    disabledResId = a.getResourceId(attr, 0);
                    break;
                    
                case 1:
                    stateKey = a.getString(attr);
                    break;
                    
                case 2:
                    altStateKey = a.getString(attr);
                    break;
            }
        }
        
        // The TypedArray goes back to the system pool here and must not be read afterwards.
        a.recycle();
    }
    
    public void setEnabled2(final boolean e) {
        // Only a real change stores the flag and posts the refresh. Without an attached activity
        // the flag still changes, but nothing is posted.
        if (e != enabled) {
            this.enabled = e;
            
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(refreshStateTask);
            }
        }
    }
    
    protected void applyState(final boolean e) {
        if (isAdded() && getView() != null) {
            if (!enabled && disabledResId != 0) {
                setIconRes(disabledResId);
            }
            else {
                setIconRes(iconRes);
            }
            
            // A fresh delegate is built on each call to read the current license count.
            if (new LicenseManagerDelegate(getActivity()).getLicenseCount() == 2 && !enabled) {
                setSummary(expiredSubtext);
            }
            else {
                setSummary(summaryText);
            }

            setNextVisible(enabled);
        }
    }
    
    @Override
    public boolean navigate() {
        // While disabled, navigate tries three targets in order and stops at the first that
        // returns true: an activity for stateKey, then true when a target fragment exists and
        // retainTarget is false, then a fragment for altStateKey in containerId with fragmentTag.
        return enabled ? super.navigate() : startActivity3(stateKey) || (!retainTarget && hasTargetFragment()) || startFragment3(altStateKey, containerId, fragmentTag);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Listener callbacks are limited to the started period. The direct onLicenseChanged call
        // picks up any change made while stopped.
        new LicenseManagerDelegate(getActivity()).addListener(this);
        onLicenseChanged();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        new LicenseManagerDelegate(getActivity()).removeListener(this);
    }
    
    /**
     * @return Returns true, if the feature is enabled; otherwise, returns false. 
     */
    public boolean isApplied() {
        return enabled;
    }
    
    @Override
    public void onLicenseChanged() {
        // The flag takes the value of isExpired(), and the entry is visible only while
        // isLicensed() is false.
        setEnabled2(isExpired());
        setVisible(!isLicensed());
        refreshView();
    }
    
    protected void refreshView() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(refreshViewTask);
        }
    }
}
