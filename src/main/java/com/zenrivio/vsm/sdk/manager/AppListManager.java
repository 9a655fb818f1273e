/*
 * Keeps a process-wide list of trusted package entries, each a name plus signature, in
 * TrustedPupDb and tells registered observers when the list changes. getInstance builds the single
 * instance from the application context and registers it with PackageBroadcastReceiver. Each
 * package-removed broadcast that is not a replacement then queues a PackageRemovalTask, which
 * drops that package's entry on a background worker. getThreats, addThreat, removeThreat and
 * isTrusted each take entryLock, and return null or false without touching the store while the
 * component is disabled.
 */
package com.zenrivio.vsm.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.vsm.sdk.ScanComponent;
import com.zenrivio.vsm.sdk.TrustedThreat;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.TrustedThreatObserver;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;
import com.zenrivio.vsm.sdk.receiver.PackageEventListener;
import com.zenrivio.vsm.trusted.TrustedPupDb;

import java.util.List;

/**
 * manages agreed out pups, you may use it to update your trusted pup list.
 * <p>
 * Here is how to add to your trusted pup list:
 *
 * <pre>
 * &lt;code&gt;
 *  &lt;p&gt;
 *  AppListManager.getInstance(context).addThreat(threat);
 *
 *  &lt;/p&gt;
 * &lt;/code&gt;
 * </pre>
 *
 * </p>
 *
 * Here is how to remove a trust pup from your trusted list:
 *
 * <pre>
 * &lt;code&gt;
 *   &lt;p&gt;
 *   AppListManager.getInstance(context).removeThreat(threat.name);
 *
 *  &lt;/p&gt;
 * &lt;/code&gt;
 * </pre>
 *
 */
public class AppListManager extends ScanComponent implements TrustedThreatMgr, PackageEventListener {
	private Context context = null;
	private TrustedPupDb store = null;

	private static AppListManager instance = null;
	private static Object instanceLock = new Object();

	private Object entryLock = new Object();
	private ObjectCollection<TrustedThreatObserver> listeners = null;

	private AppListManager(Context context){
		// Keeps the application context instead of the caller's, because this instance outlives
		// any single caller.
		this.context = context.getApplicationContext();
		listeners = new ArrayObjectList<TrustedThreatObserver>(TrustedThreatObserver.class);
		store = TrustedPupDb.getInstance(this.context);
	}

	public static AppListManager getInstance(Context context){
		synchronized (instanceLock){
			if (instance == null) {
				// A null context only fails before the first creation; after that the argument is
				// ignored and the existing instance is returned.
				if (context == null) return null;
				instance = new AppListManager(context);
				// Registration runs inside instanceLock, so the receiver listener is added exactly
				// once, together with creation.
				instance.registerReceiver();
			}
			return instance;
		}
	}

	private void registerReceiver(){
		PackageBroadcastReceiver.addListener(this);
	}

	private void notifyListeners(){
		if (isEnabled()){
			// Callers hold entryLock here, so observers run while the lock is held and see the
			// store after the change.
			TrustedThreatObserver[] lnrs = listeners.toArray();
			for (TrustedThreatObserver listener : lnrs){
				listener.onChanged();
			}
		}
	}

	@Override
	protected void onDisable() {

	}

	@Override
	public List<TrustedThreat> getThreats() {
		List<TrustedThreat> res = null;
		if (isEnabled()){
			synchronized (entryLock) 
			{
				// Returns null, not an empty list, when the component is disabled.
				res = store.getRecords();
			}
		}
		return res;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null && 
				intent.getAction().equals( Intent.ACTION_PACKAGE_REMOVED ) && 
				!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
			Uri data = intent.getData();
			// For package broadcasts the data URI has the form package:name, so the
			// scheme-specific part is the package name.
			String pkgname = data != null ? data.getSchemeSpecificPart() : null;
			if (pkgname != null){
				// The store work runs on a background worker instead of the broadcast callback.
				BackgroundWorker.submit(new PackageRemovalTask(this, pkgname));
			}
		}
	}

	@Override
	public void addObserver(TrustedThreatObserver observer) {
		listeners.add(observer);
	}

	@Override
	public boolean addThreat(TrustedThreat trust) {
		boolean res = false;
		if (isEnabled()){
			synchronized (entryLock) 
			{
				// trust must be non-null, since its fields are read directly.
				store.addRecord(trust.name, trust.signature);
				notifyListeners();
				res = true;
			}
		}
		return res;
	}

	@Override
	public boolean removeThreat(String pkgName) {
		boolean res = false;
		if (isEnabled()){
			synchronized (entryLock) {
				long id = store.removeRecord(pkgName);
				// A positive id counts as removed; observers are notified even when nothing
				// matched.
				if (id > 0L) res = true;
				notifyListeners();
			}
		}
		return res;
	}

	@Override
	public void removeObserver(TrustedThreatObserver observer) {
		listeners.remove(observer);
	}

	@Override
	public boolean isTrusted(String pkgname) {
		boolean res = false;
		if (isEnabled()){
			synchronized (entryLock) {
				res = store.isTrusted(pkgname);			
			}
		}
		return res;
	}
}
