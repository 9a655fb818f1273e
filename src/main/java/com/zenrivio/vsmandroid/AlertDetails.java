/*
 * Shows the details of one detected threat in an activity and queues further threats so they
 * appear one after another. Static helpers such as showAlert add a threat to the shared
 * pendingThreats list and start the activity. onCreate takes the next threat from that list,
 * builds the layout and records itself as currentInstance. If a new alert arrives while one is
 * showing, both threats go to the front of the queue and the shown activity is finished; onDestroy
 * then restarts the activity while the queue is not empty. currentInstance is guarded by
 * instanceLock and the queue by queueLock, and code that holds both takes instanceLock first.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.cloudscan.sync.RatingURL;
import com.zenrivio.cloudscan.sync.TrustReputation;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.res.ColorIds;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.riskrating.RiskLevel;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedFeature;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.util.ThreatUtils;
import com.zenrivio.vsmandroid.retain.RetainActivity;
import com.zenrivio.vsmandroid.retain.RetainState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Between onResume and onPause the activity is registered with ThreatMgr as an observer, so a
 * removal of its own threat can close it.
 */
public class AlertDetails extends RetainActivity implements ThreatObserver
{
	/**
	 * Intent extra key. When it is true the activity runs in reminder mode: it hides the remove
	 * button and the reminder layout, and onResume skips the isIgnored check.
	 */
	public static String SHOW_ASF_ALERT_EXTRA = "show_asf_alert_if_infected";
    
    /**
     * Threats waiting to be shown, shared by all instances; index 0 is the next one onCreate
     * takes. Every access is synchronized on queueLock.
     */
    private static final ArrayList<Threat> pendingThreats = new ArrayList<Threat>();
    private static Object queueLock = new Object();
    /**
     * The instance that is showing now, or null. onCreate sets it, and onDestroy, finishCurrent
     * and the showAlert methods clear it, always under instanceLock.
     */
    private static AlertDetails currentInstance = null;
    private static Object instanceLock = new Object();

    /**
     * Holds the current threat details
     */
    Threat threat = null;
    /**
     * When set, its rating, trustDetail, descriptions and riskyUrls drive the app description and
     * URL list; while it is null, showAppDescription falls back to the threat's own type.
     */
    private TrustReputation appRating = null;

    /**
     * True while the risky URL list is expanded; showUrlList reads it to rebuild the entries after
     * a refresh.
     */
    private boolean urlListExpanded = false;
    /**
     * Number of children url_desc_layout had before URL rows were appended; clearUrlEntries
     * removes everything past this index.
     */
    private int urlViewCount = 0;
    boolean fromReminder = false;
    
    private Context appContext = null;

    /**
     * Flips the expanded flag, swaps the expander icon on url_desc between minimized and
     * maximized, and adds or removes the URL rows to match.
     */
    final void toggleUrlExpand() {
    	TextView desc = (TextView) findViewById(ViewIds.url_desc);
    	if(urlListExpanded) {
    		urlListExpanded = false;
    		desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.expander_ic_minimized, 0);

        	showUrlEntries(false);
    	}
    	else {
    		urlListExpanded = true;
    		desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.expander_ic_maximized, 0);
    		showUrlEntries(true);
    	}
    }
    
    /**
     * Appends one single-line, end-ellipsized row per risky URL to url_desc_layout. Rows reuse the
     * text colours of url_desc. If shown is false or appRating is null, it removes rows added
     * earlier instead.
     */
    private void showUrlEntries(boolean shown) {
    	LinearLayout layout = (LinearLayout) findViewById(ViewIds.url_desc_layout);
    	TextView desc = (TextView) findViewById(ViewIds.url_desc);
    	
    	if(shown && appRating != null) {
    		// Records the child count before anything is appended. For example, with 1 existing
    		// child plus 2 red and 1 yellow rows, the layout ends with 4 children and
    		// clearUrlEntries removes 3 starting at index 1.
    		urlViewCount = layout.getChildCount();
    		
        	// First pass adds rating 3 URLs with the red icon, so they are listed before the
        	// rating 2 URLs of the second pass; other ratings get no row.
        	for(RatingURL url : appRating.riskyUrls) {
        		if(url.rating==3) {
            		TextView tv = new TextView(this);
            		tv.setSingleLine();
            		tv.setEllipsize(TextUtils.TruncateAt.END);
            		tv.setTextColor(desc.getTextColors());
            		tv.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.vsm_urldetail_red, 0, 0, 0);
            		tv.setText("  " + url.name);
            		
            		layout.addView(tv);
        		}
        	}
        	// Second pass adds rating 2 URLs with the yellow icon, below all the red rows.
        	for(RatingURL url : appRating.riskyUrls) {
        		if(url.rating==2) {
            		TextView tv = new TextView(this);
            		tv.setSingleLine();
            		tv.setEllipsize(TextUtils.TruncateAt.END);
            		tv.setTextColor(desc.getTextColors());
            		tv.setText("  " + url.name);
            		tv.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.vsm_urldetail_yellow, 0, 0, 0);
            		
            		layout.addView(tv);
        		}
        	}
    	}
    	else {
    		// Covers both a collapse request and an expand while appRating is null.
    		clearUrlEntries();
    	}
    } /* showUrlEntries */

    @Override
    public List<String> getObservedTypes() {
        return null;
    }

    @Override
    public void onThreatAdded(Threat newThreat) {
    }

    @Override
    public void onThreatChanged(Threat oldThreat, Threat newThreat) {
    }

    @Override
    public void onThreatRemoved(Threat ignoredThreat) {
        // Observer callbacks may arrive off the UI thread, so a FinishActivityRunnable for this
        // activity is posted with runOnUiThread. Removals of other threats are ignored.
        if(ignoredThreat.equals(threat))
            runOnUiThread(new FinishActivityRunnable(this));
    }

    /**
     * Takes the retained state from the superclass and, if it is present, restores the threat that
     * was shown before.
     */
    @Override
    protected RetainState ensureMenuRebuildTask()
    {
        LoggerHolder.verbose("AlertDetails", "loadConfigurationChangegState ");
        ThreatDetailsHolder holder = (ThreatDetailsHolder) super.ensureMenuRebuildTask();
        if (holder != null)
            threat = holder.threat;

        return holder;
    }

    /**
     * Packs the current threat into a new ThreatDetailsHolder, which ensureMenuRebuildTask reads
     * back later.
     */
    @Override
    protected RetainState rebuildOptionMenu2()
    {
        LoggerHolder.verbose("AlertDetails", "createSavedInstance ");
        ThreatDetailsHolder holder = new ThreatDetailsHolder(this);
        holder.threat = threat;

        return holder;
    }

    /**
     * Maps a Threat type to its label string id. Any type without a case here, for example a type
     * added later, keeps defaultValue.
     */
    private int getInfectionTypeLabel(Threat$Type infectionType, int defaultValue) {
        int id = defaultValue;
        switch (infectionType) {
        case Malware:
            id=StringIds.vsm_infection_type_malware;break;
        case Spam:
            id=StringIds.vsm_infection_type_spam;break;
        case PUP:
            id=StringIds.vsm_infection_type_pup;break;
        case Phishing:
            id=StringIds.vsm_infection_type_phishing;break;
        case Virus:
            id=StringIds.vsm_infection_type_virus;break;
        case Trojan:
            id=StringIds.vsm_infection_type_trojan;break;
        case Exploit:
            id=StringIds.vsm_infection_type_exploit;break;
        case Suspicious:
            id=StringIds.vsm_infection_type_suspicious;break;
        }
        
        return id;
    }    
    
    /**
     * Same labels as getInfectionTypeLabel but keyed by the numeric infectionType code from a
     * trust detail. For example, code 6 gives the trojan label.
     */
    private int getInfectionTypeLabelByCode(int infectionTypeCode, int defaultValue) {
        int id = defaultValue;

        switch (infectionTypeCode) {
        case 1:
            id=StringIds.vsm_infection_type_malware;break;
        case 2:
            id=StringIds.vsm_infection_type_spam;break;
        case 3:
            id=StringIds.vsm_infection_type_pup;break;
        case 4:
            id=StringIds.vsm_infection_type_phishing;break;
        case 5:
            id=StringIds.vsm_infection_type_virus;break;
        case 6:
            id=StringIds.vsm_infection_type_trojan;break;
        case 7:
            id=StringIds.vsm_infection_type_exploit;break;
        case 8:
            id=StringIds.vsm_infection_type_suspicious;break;
        default:
            // Codes outside 1 to 8 give defaultValue.
            id = defaultValue;
        }
        
        return id;
    }

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);

        appContext = getApplicationContext();

        // When checkAccess fails, the method returns before the layout is set and before
        // currentInstance is recorded.
        if (!checkAccess(arg0))
        {
            LoggerHolder.info("AlertDetails", "Return from canCreate.");
            return;
        }

        // If a threat is already set, it is kept. Otherwise the next pending threat is taken; an
        // empty queue ends the activity with RESULT_OK.
        if(threat==null)
        {
            if((threat = popPendingThreat(appContext))==null) {
                LoggerHolder.info("AlertDetails", "Threat removed, good timing, huh?");
                setResult(RESULT_OK);
                finish();
                return;
            }
        }            
        // fromReminder must be read before setupButtons, which hides the remove button and
        // reminder layout based on it.
        Bundle data = getIntent().getExtras();
        if(data!=null)
            fromReminder = data.getBoolean(SHOW_ASF_ALERT_EXTRA);

        setContentView(Layout.threat_detatils);
        setupButtons();
        // The instance is published only after its layout and threat are ready, so callers of
        // showAlert that read currentInstance.threat find it set.
        synchronized(instanceLock)
        {
        	currentInstance = this;
        }
        
		// Appends the alert details subtitle to the activity title only when that customization
		// feature is enabled.
		if(Customization.getInstance(this).isFeatureEnabled(Customization$CustomizedFeature.FEATURE_SHOW_SUB_TITLE))
			setTitle(getTitle() + " :: " + getString(StringIds.vsm_str_alert_details));
    }

    /**
     * Reports whether an instance is recorded. It can change as soon as the lock is released, so
     * callers check currentInstance again under the lock.
     */
    private static boolean isShowing()
    {
        synchronized(instanceLock)
        {
            return currentInstance != null;
        }
    }
    
    /**
     * Finishes the showing instance without putting its threat back in the queue.
     */
    private static void finishCurrent() {
    	synchronized(instanceLock) {
    		if(currentInstance !=null) {
    			currentInstance.finish();
        		currentInstance = null;
    		}
    	}
    }
    
    /**
     * Adds a threat to the pending queue unless the showing instance already displays an equal
     * threat. prepend puts it at index 0, where it is taken next; otherwise it goes to the end.
     */
    private static void queueThreat(Threat threat, boolean prepend)
    {
        AlertDetails alert = null;
        synchronized(instanceLock)
        {
            alert = currentInstance;
        }

        // The instance is read under instanceLock but compared after release, so the two locks are
        // never held together in this path.
        if(alert==null || !alert.threat.equals(threat))
        {
            synchronized(queueLock)
            {
                // before adding new, remove duplicate
                Iterator<Threat> it = pendingThreats.iterator();
                while(it.hasNext()) {
                    Threat existing = it.next();
                    
                    // A queued entry with the same name is dropped so the new threat replaces it.
                    // A queued entry that is equal but has a different name ends the call without
                    // adding anything.
                    if(existing.getName().equals(threat.getName()))
                        it.remove();
                    else if(existing.equals(threat))          // already in pending queue, skip add
                        return;
                }
                // add to pending queue
                if(prepend)
                    pendingThreats.add(0, threat); 
                else
                    pendingThreats.add(threat); 
            }
        }
    }

    /**
     * Queues the threat at the front and starts the activity in a new task. If an instance is
     * showing, it finishes that instance instead and relies on its onDestroy to relaunch.
     */
    public static void showAlert(Context context, Threat threat)
    {
        // If there's a current alert being shown, cancel it
        if(isShowing())
        {
        	synchronized (instanceLock) {
        		if(currentInstance!=null) {
        			Threat prevThreat = currentInstance.threat;
        			AlertDetails activity = currentInstance;
        			// currentInstance is cleared before queueThreat runs, so queueThreat sees no
        			// showing instance and always queues prevThreat.
        			currentInstance = null;

        			// Both are prepended, so the queue becomes [threat, prevThreat, ...]. The new
        			// threat is shown first and the interrupted one comes back right after it.
        			queueThreat(prevThreat, true);
        			queueThreat(threat, true);

        			// Finish the current activity, which will cause it to reshow
        			activity.finish();
        			return;
        		}
        	}
        }

        // Add an alert for this threat
        queueThreat(threat, true);

        // Start the activity
        Intent myIntent = IntentUtils.createIntent(context, AlertDetails.class);
        // startActivity from the application context (not an Activity) needs
        // FLAG_ACTIVITY_NEW_TASK.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(myIntent);
    } /* showAlert */

    /* Same as showAlert(), but the started activity gets SHOW_ASF_ALERT_EXTRA set */
    public static void showAlertFromReminder(Context context, Threat threat)
    {
        if(isShowing())
        {
        	synchronized (instanceLock) {
        		if(currentInstance!=null) {
        			Threat prevThreat = currentInstance.threat;
        			AlertDetails activity = currentInstance;
        			currentInstance = null;

        			queueThreat(prevThreat, true);
        			queueThreat(threat, true);

        			activity.finish();
        			return;
        		}
        	}
        }

        // When an instance was already showing, the branch above only changes the queue; the
        // relaunch from onDestroy goes through relaunchSelf, which puts no SHOW_ASF_ALERT_EXTRA.
        queueThreat(threat, true);

        Intent myIntent = IntentUtils.createIntent(context, AlertDetails.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra(SHOW_ASF_ALERT_EXTRA, true);
        context.getApplicationContext().startActivity(myIntent);
    } /* showAlertFromReminder */
    
    /**
     * Finishes any showing instance without re-queueing its threat and starts a new one for a
     * result with request code 0. No NEW_TASK flag is set because the intent is started from an
     * Activity.
     */
    public static void showFromActivity(Activity parent, Threat threat)
    {
        finishCurrent();
        Intent myIntent = IntentUtils.createIntent(parent, AlertDetails.class);
        // Appended rather than prepended, so threats already queued are taken before this one.
        queueThreat(threat, false);
        parent.startActivityForResult(myIntent, 0);
    }
    
    /* Call relaunchSelf() to re-start the activity */
    private static void relaunchSelf(Context context)
    {
        Intent myIntent = IntentUtils.createIntent(context, AlertDetails.class);
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required. onDestroy
        // calls this while the queue is not empty.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(myIntent);
    } /* relaunchSelf */
    
    /**
     * Removes and returns the first queued threat, or null if the queue is empty. A threat for
     * which ThreatMgr.remove returns true is dropped and the next one is taken.
     */
    private static Threat popPendingThreat(Context context)
    {
        Threat threat = null;
        synchronized(queueLock)
        {
            if(pendingThreats.isEmpty())
                return threat;
            
            threat = pendingThreats.remove(0);

            ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(context).getService("sdk:ThreatMgr");
            if(threatMgr!=null)
            {
                // For example, with queue [A, B]: if remove(A) is true and remove(B) is false, B
                // is returned and the queue is empty. If both are true, the method returns null.
                while(threatMgr.remove(threat))
                {
                    // skip this threat and take the next one
                    if(pendingThreats.isEmpty())
                        return null;

                    threat = pendingThreats.remove(0);
                }
            }
        }
        
        return threat;
    }

    /**
     * Only dialog id 0 is built: a yes/no confirmation that shows the threat description. Any
     * other id returns null.
     */
    @Override
    protected Dialog onCreateDialog (int id)
    {
        Dialog dialog = null;
        if(id==0)
        {
            AlertDialogBuilder dbuilder = new AlertDialogBuilder(this);
    	    dbuilder.setTitleResource(StringIds.app_name);
    	    dbuilder.setMessage(getString(StringIds.vsm_str_trust_application_warning, threat.getDescription()));
    	    dbuilder.setPositiveButton(StringIds.vsm_str_yes, 0, new PositiveDialogListener(this));
    	    dbuilder.setNegativeButton(StringIds.vsm_str_no, 1, new AlertDetailsDismissListener(this));
    	    dialog = dbuilder.create();
    	    dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        // Relaunching here is what makes queued threats appear one after another when each alert
        // closes.
        if(!isQueueEmpty())
            relaunchSelf(getApplicationContext());
        
        synchronized(instanceLock)
        {
            currentInstance = null;
        }

        super.onDestroy();
    } /* onDestroy */

    /**
     * Stops observing when the activity leaves the foreground; onResume registers the observer
     * again.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Stop observing threat changes
        ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(getApplicationContext()).getService("sdk:ThreatMgr");
        threatMgr.unregisterObserver(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(getApplicationContext()).getService("sdk:ThreatMgr");
        // Outside reminder mode, the activity closes when ThreatMgr does not report the threat's
        // URI as ignored. That early return also skips registerObserver.
        if(!fromReminder) {
            if(!threatMgr.isIgnored(threat.getUri()))
            {
    	        finish();
    	        return;
            }
            initContentView();
        }
        threatMgr.registerObserver(this);

    }

    /**
     * Under instanceLock, if ThreatMgr.remove returns true for the shown threat, the threat is
     * also taken off the pending queue and the current instance is finished.
     */
    private void initContentView()
    {
        synchronized(instanceLock)
        {
            ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(getApplicationContext()).getService("sdk:ThreatMgr");
            if(threat!=null && threatMgr!=null && threatMgr.remove(threat)) {
                removeThreat(threat);
                if(currentInstance!=null) 
                   currentInstance.finish();
            }
        }
    }
    
    private static void removeThreat(Threat threat)
    {
        synchronized(queueLock)
        {
            pendingThreats.remove(threat);
        }
    }
    
    private static boolean isQueueEmpty()
    {
        synchronized(queueLock)
        {
            return pendingThreats.isEmpty();
        }
    }
    
    /**
     * Shows or hides the risky URL section. When shown, it sets the singular or plural summary
     * text with the URL count and makes url_desc clickable, and it rebuilds expanded rows so they
     * are not added twice.
     */
    private void showUrlList(List<RatingURL> desc, boolean shown) {
		LinearLayout urlLayout = (LinearLayout) findViewById(ViewIds.url_layout);
		
    	// Rows from an earlier expanded state are removed first; otherwise the re-expand below
    	// would append duplicates.
    	if(urlListExpanded)
    		clearUrlEntries();
    	
    	if(shown) {
    		urlLayout.setVisibility(View.VISIBLE);

    		LinearLayout urlDescLayout = (LinearLayout) findViewById(ViewIds.url_desc_layout);
    		urlDescLayout.setVisibility(View.VISIBLE);

    		TextView urlDescView = (TextView) findViewById(ViewIds.url_desc);
    		urlDescView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.expander_ic_minimized, 0);
        	urlDescView.setClickable(true);
        	urlDescView.setOnClickListener(new ActionClickListener(this));
    		
        	int descCount = desc.size();
        	// For example, with 3 URLs the plural string is formatted with 3; with exactly 1 the
        	// singular string is used.
        	String urlStr = (descCount>1) ? getString(StringIds.threat_details_url_desc2) : getString(StringIds.threat_details_url_desc1);
    		urlDescView.setText(String.format(urlStr, descCount));
    		
        	if(urlListExpanded)
        		showUrlEntries(true);
    	}
    	else {
    		urlLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Clear existing URL entries.
     */
    private void clearUrlEntries() {
    	LinearLayout layout = (LinearLayout) findViewById(ViewIds.url_desc_layout);
    	// If urlViewCount is 0 (nothing recorded), nothing is removed.
    	int count = layout.getChildCount();
    	
    	// Only if there are additional items that need to be cleared.
    	if(urlViewCount>0 && count>urlViewCount) {
    		layout.removeViews(urlViewCount, count-urlViewCount);
    		urlViewCount = 0;
    	}
    }

    /**
     * Wires the remove button and shows the trust button only where it applies, then fills the
     * title and the reminder area.
     */
    private	void setupButtons() {

        Button btnRemove = (Button) findViewById(ViewIds.btn_remove);
        btnRemove.setOnClickListener(new DeleteThreatClickListener(this));
        
        // Reminder mode hides the remove button after its listener is set, together with the
        // reminder text area.
        if(fromReminder) {
        	btnRemove.setVisibility(View.GONE);
        
        	LinearLayout layout = (LinearLayout) findViewById(ViewIds.remind_layout);
        	layout.setVisibility(View.GONE);
        }

        boolean hasButtons = false;

        // The trust button is kept only for app-scheme threats of type PUP or Suspicious. In every
        // other case it is hidden together with the padding12 spacer.
        Button btnTrust = (Button) findViewById(ViewIds.btn_keep);

        // Set up the Trust application button
        if(threat.getScheme().equals(ContentType.APP.getName()) && (threat.getType()==Threat$Type.PUP || threat.getType()==Threat$Type.Suspicious))
        {
            btnTrust.setOnClickListener(new ShowDialogClickListener(this));
            hasButtons = true;
        }

        if(!hasButtons)
        {
            btnTrust.setClickable(false);
            btnTrust.setSelected(false);
            btnTrust.setVisibility(View.GONE);

            LinearLayout padding = (LinearLayout) findViewById(ViewIds.padding12);
            padding.setVisibility(View.GONE);
        }
        setupTitle();
        setupReminder();
    }

    /**
     * Picks the reminder text and description that match the threat's scheme. It returns without
     * filling them if ThreatMgr is missing or remove returns true for the threat.
     */
    private	void setupReminder() {
    	ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(getApplicationContext()).getService("sdk:ThreatMgr");
    	if(threatMgr==null || threatMgr.remove(threat))
    	    return;

        TextView remindView = (TextView) findViewById(ViewIds.remind);
		// App, file and MMS/SMS schemes each get their own text. Any other scheme leaves the
		// reminder and description views unchanged.
		if(threat.getScheme().equals(ContentType.APP.getName())) {
    		remindView.setText(StringIds.threat_details_reminder_app);
    		showAppDescription();
    	}
    	else if(threat.getScheme().equals(ContentType.FILE.getName())) {
    		remindView.setText(StringIds.threat_details_reminder_file);
    		showFileDescription();
    	}
    	else if(threat.getScheme().equals(ContentType.MMS.getName()) || threat.getScheme().equals(ContentType.SMS.getName())) {
    		remindView.setText(StringIds.threat_details_reminder_message);
    		showMessageDescription();
    	}
    }

    /**
     * With an app rating of 3 or 4 it builds the text from appRating; otherwise it uses the
     * threat's own type and the generic issue list.
     */
    private	void showAppDescription() {
    	// show app detail description
    	LinearLayout desc = (LinearLayout) findViewById(ViewIds.threat_desc_layout);
    	
    	// Inside this branch, the label falls back to malware for rating 4 and to suspicious for
    	// rating 3 when the trust detail code is not between 1 and 8.
    	if(appRating!=null && (appRating.rating == 4 || appRating.rating == 3)) {
    		if(appRating.trustDetail != null) {
	            int defaultType = StringIds.vsm_infection_type_suspicious;    		
		    	if(appRating.rating == 4)
		    		  defaultType = StringIds.vsm_infection_type_malware;

	    		// show app detail desc
		    	desc.setVisibility(View.VISIBLE);
    	        
    	        TextView prefix = (TextView) findViewById(ViewIds.vsm_details_issues_prefix);
    	        String threatType = getString(getInfectionTypeLabelByCode(appRating.trustDetail.infectionType, defaultType));
    	        String threatDesc = String.format(getString(StringIds.threat_details_app_desc), threatType);
    	        prefix.setText(threatDesc);
    	        prefix.setVisibility(View.VISIBLE);
    		}
    		else {
				TextView prefix = (TextView) findViewById(ViewIds.vsm_details_issues_prefix);
				prefix.setVisibility(View.GONE);
    		}
    		
    		if(appRating.descriptions!=null && appRating.descriptions.size()>0) {
        		desc.setVisibility(View.VISIBLE);
        		// show list for app issue
    			TextView list = (TextView) findViewById(ViewIds.vsm_details_issues);
    			String msg = new String("");
    			String point = getString(StringIds.threat_details_point);
    			// The break check runs after the append, so at most 4 descriptions are listed:
    			// size reaches 3 after the third item and the fourth item triggers the break.
    			int size = 0;
    			Iterator<String> iter = appRating.descriptions.iterator();
    	    	while(iter.hasNext()) {
    	    		// Items are joined with HTML line breaks and rendered with Html.fromHtml.
    	    		msg += point + " " + iter.next() + "<br/>";
    	    		if(size++>=3)
    	    			break;
    	    	}
    			list.setText(Html.fromHtml(msg));
    			list.setVisibility(View.VISIBLE);
        	}
			else if(appRating.trustDetail != null) {
		        showIssueList();
			}
    		else {
    			desc.setVisibility(View.GONE);
    		}

			// show risky URLs for app
			if(appRating.riskyUrls!=null && appRating.riskyUrls.size()>0)
				showUrlList(appRating.riskyUrls, true);
			else
				showUrlList(appRating.riskyUrls, false);
    	}
    	else {
    		// Without a usable reputation, the threat type label (default suspicious) fills the
    		// prefix and the fixed issue list follows.
    		desc.setVisibility(View.VISIBLE);

	        TextView prefix = (TextView) findViewById(ViewIds.vsm_details_issues_prefix);
	        String threatType = getString(getInfectionTypeLabel(threat.getType(), StringIds.vsm_infection_type_suspicious));
	        String threatDesc = String.format(getString(StringIds.threat_details_app_desc), threatType);
	        prefix.setText(threatDesc);
	        prefix.setVisibility(View.VISIBLE);
	        
	        showIssueList();
    	}

    }

    /**
     * Fills the prefix from the file format string with the category, type label and description,
     * then adds the fixed issue list.
     */
    private	void showFileDescription() {
    	// show file detail description
    	LinearLayout desc = (LinearLayout) findViewById(ViewIds.threat_desc_layout);
		desc.setVisibility(View.VISIBLE);
	    TextView prefix = (TextView) findViewById(ViewIds.vsm_details_issues_prefix);
	    String threatType = getString(getInfectionTypeLabel(threat.getType(), StringIds.vsm_infection_type_suspicious));
	    String threatDesc = String.format(getString(StringIds.threat_details_file_desc), threat.getCategory(), threatType, threat.getDescription());
	    
	    prefix.setText(threatDesc);
	    prefix.setVisibility(View.VISIBLE);
	    
	    showIssueList();
    }
    
    /**
     * Like showFileDescription but uses the message format string with only the category and type
     * label.
     */
    private	void showMessageDescription() {
    	// show message detail description
    	LinearLayout desc = (LinearLayout) findViewById(ViewIds.threat_desc_layout);
		desc.setVisibility(View.VISIBLE);
	    TextView prefix = (TextView) findViewById(ViewIds.vsm_details_issues_prefix);
	    String threatType = getString(getInfectionTypeLabel(threat.getType(), StringIds.vsm_infection_type_suspicious));
	    String threatDesc = String.format(getString(StringIds.threat_details_message_desc), threat.getCategory(), threatType);
	    
	    prefix.setText(threatDesc);
	    prefix.setVisibility(View.VISIBLE);
	    
	    showIssueList();
    }

    /**
     * Turns a rating into a RiskLevel ordinal and sets it as the level of the app_caption and
     * notch backgrounds. Rating 0 gives Info, 2 or 3 give Reminding, 4 gives Risk, and any other
     * value, including 1, gives Safe.
     */
    private void applyRiskBackground(int rating) {
    	int rl = RiskLevel.Info.ordinal();
        switch(rating)
        {
            case 0:
            	rl = RiskLevel.Info.ordinal();
                break;
            case 2:
            case 3:
            	rl = RiskLevel.Reminding.ordinal();
                break;
            case 4:
            	rl = RiskLevel.Risk.ordinal();
            	break;
            default:    // anything else is shown as safe
            	rl = RiskLevel.Safe.ordinal();
                break;
        }

        // Apply risk level background
    	RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.app_caption);
    	layout.getBackground().setLevel(rl);
        
    	View view = findViewById(ViewIds.notch);
        view.getBackground().setLevel(rl);
    }
    
    /**
     * Uses the same rating-to-level mapping as applyRiskBackground and also picks a text colour
     * and a rating string. For example, rating 3 gives the Reminding icon level, orange text and
     * the medium label.
     */
    private void applyRiskLevel(int rating, TextView descView, ImageView iconView) {
    	int color;
    	String desc;
    	int rl;
    	
        switch(rating)
        {
        case 0:
        	rl = RiskLevel.Info.ordinal();
    		color = getResources().getColor(ColorIds.text_grey);
    		desc = getString(StringIds.app_risk_rating_unknown);
            break;
        case 2:
        case 3:
        	rl = RiskLevel.Reminding.ordinal();
    		color = getResources().getColor(ColorIds.text_orange);
    		desc = getString(StringIds.app_risk_rating_medium);
            break;
        case 4:
        	rl = RiskLevel.Risk.ordinal();
    		color = getResources().getColor(ColorIds.text_red);
    		desc = getString(StringIds.app_risk_rating_high);
        	break;
        default:    // anything else is shown as safe
        	rl = RiskLevel.Safe.ordinal();
    		color = getResources().getColor(ColorIds.text_green);
    		desc = getString(StringIds.app_risk_rating_safe);
            break;
        }

        // Apply risk level description and image
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageLevel(rl);
        
        descView.setVisibility(View.VISIBLE);
        descView.setText(desc);
        descView.setTextColor(color);
    }
    
    /**
     * Sets the icon, name and subtitle, and picks the rating that drives the risk colours. App
     * threats show their installed version and a risk level row; other threats show their type
     * name and hide that row.
     */
    private void setupTitle() {
    	TextView view;
    	boolean useReputation = false;
    	
    	ImageView icon = (ImageView) findViewById(ViewIds.title_icon);
    	Drawable iconDrawable = ThreatUtils.getIcon(getApplicationContext(), threat);
    	
    	if(iconDrawable!=null)
    		icon.setImageDrawable(iconDrawable);

    	String name = null;
    	name = threat.getDescription();
        view = (TextView) findViewById(ViewIds.title_name);
    	if(view!=null)
    		view.setText(name);
    	
    	view = (TextView) findViewById(ViewIds.title_desc);

    	if(threat.getScheme().equals(ContentType.APP.getName())) {
	    	if(view!=null)
	    	{
	            String versionName = null;
	            // The threat name is used as the package name. Any exception, such as the package
	            // not being installed, leaves versionName null and hides the subtitle.
	            try {
	            	PackageInfo info = getPackageManager().getPackageInfo(threat.getName(), 0);
	            	if(info!=null)
	            	    versionName = info.versionName;
	            }
	            catch(Exception ex) {
	            }

		        if(versionName!=null) {
    	        	String ver = getString(StringIds.threat_details_version) + " ";
    	        	view.setText(ver + versionName);
    	        	view.setVisibility(View.VISIBLE);
		        }
		        else
		        	view.setVisibility(View.GONE);
		    }

    		String mcafeeRating = threat.getExtra("ThreatMeta.McRepRating");
    		// Defaults to 4. A reputation extra of 3 or 4 is used as given; any other number is
    		// reset to 4. A non-numeric extra makes Integer.parseInt throw, and nothing here
    		// catches it.
    		int rating = 4;
    		
    		if(mcafeeRating!=null) {
    			rating = Integer.parseInt(mcafeeRating);
    			if(rating==4 || rating==3)
    				useReputation = true;
    			else
    				rating = 4;
    		}
    		
            // For example, an extra of "2" first becomes 4, and then 3 for a PUP or Suspicious
            // threat; an extra of "4" keeps 4 even for a PUP.
            if(!useReputation && (threat.getType()==Threat$Type.PUP || threat.getType()==Threat$Type.Suspicious)) 
                rating = 3;

            applyRiskBackground(rating);
            ((LinearLayout)findViewById(ViewIds.risk_level_view)).setVisibility(View.VISIBLE);
            applyRiskLevel(rating, (TextView)findViewById(ViewIds.risk_level_desc), (ImageView)findViewById(ViewIds.risk_level_image));
    	}
    	else {
	    	if(view!=null) {
	    		String type = ThreatUtils.getTypeName(threat);
	    		view.setText(type);
	    	}

	    	// Non-app threats are rated 3 if Suspicious and 4 otherwise, and only the background
	    	// reflects this.
	    	int rating = 4;
            if(threat.getType()==Threat$Type.Suspicious)
                 rating = 3;      
            applyRiskBackground(rating);
            ((LinearLayout)findViewById(ViewIds.risk_level_view)).setVisibility(View.GONE);
    	}
    }

    /**
     * Shows a fixed list of seven issue strings, one per line, rendered as HTML.
     */
    private void showIssueList() {
        TextView list = (TextView) findViewById(ViewIds.vsm_details_issues);
        if(list!=null)  {
        	String msg = getString(StringIds.vsm_str_alert_details_issues_replicate) + "<br/>"
        	+ getString(StringIds.vsm_str_alert_details_issues_hijack) + "<br/>"
    		+ getString(StringIds.vsm_str_alert_details_issues_damage) + "<br/>"
    		+ getString(StringIds.vsm_str_alert_details_issues_monitor) + "<br/>"
    		+ getString(StringIds.vsm_str_alert_details_issues_take) + "<br/>"
    		+ getString(StringIds.vsm_str_alert_details_issues_send) + "<br/>"
    		+ getString(StringIds.vsm_str_alert_details_issues_direct);
        	list.setText(Html.fromHtml(msg));
            list.setVisibility(View.VISIBLE);
        }
    }
}
