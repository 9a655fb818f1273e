/*
 * Batches app scan objects by package name and sends them to the cloud reputation store as one
 * query when flush is called. scan() queues each AppScanObj in pendingPaths and pendingObjs.
 * Duplicates and non-app objects go straight to the listener with empty results. submitPending
 * hands the batch to ReputationManager with a CloudScanCallback and records the returned handle in
 * activeTasks. That callback later removes each object from pendingObjs and reports the result
 * from buildScanResult. cancelPending cancels every handle still recorded.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.cloudscan.sync.CancelToken;
import com.zenrivio.cloudscan.sync.ReputationManager;
import com.zenrivio.cloudscan.sync.ScanCallback2;
import com.zenrivio.cloudscan.sync.ScanHandle;
import com.zenrivio.cloudscan.sync.ScanResult2;
import com.zenrivio.cloudscan.sync.TrustReputation;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanListener;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Scanner;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.engine.Infection;
import com.zenrivio.vsm.infection.ThreatConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudAppScanner implements Scanner {
	private final int scannerType;
	private final int scanOrder;
	private final Context context;
	protected ScanListener listener = null;
	private boolean fullScan = false;
	private int timeoutSeconds = 60;
	/**
	 * Keyed by package name. An entry lasts from scan() until its result or failure is reported,
	 * and while present a second scan of that package gets an empty result. It is guarded by its
	 * own lock because the callback also touches it.
	 */
	final Map<String, ScanObj> pendingObjs = new HashMap<String, ScanObj>();
	/**
	 * Each callback maps to its running query's handle. The callback removes its own entry in
	 * onProgress, and cancelPending cancels whatever remains.
	 */
	final Map<ScanCallback2, ScanHandle> activeTasks = new HashMap<ScanCallback2, ScanHandle>();
	/**
	 * Replaced by a new list after every submit instead of cleared, so the list passed to the
	 * query is never appended to afterwards.
	 */
	private List<String> pendingPaths = new ArrayList<String>();

	/**
	 * Constructor of CloudAppScanner.
	 * @param ctx : Context
	 */	
	public CloudAppScanner(Context ctx, int scannerType, int orderID) {
		this.scannerType = scannerType;
		this.scanOrder = orderID;
		this.context = ctx.getApplicationContext();
	}

	/** Convert infection to threat */
	private Threat toThreat(final ScanObj obj, final Infection infection) {
		final Threat$Type ttype = ThreatConverter.toThreatType(infection
				.getType());
		return Threat.create(obj.getScheme(), obj.getLocation(), ttype,
				infection.getName(), infection.getVariant(),
				infection.getPath(), this.getWeight(), obj.getDisplayName());
	}

	/**
	 * Builds the scan result of an app from its cloud reputation.
	 */
	ScanResult buildScanResult(final AppScanObj scanObj, final ScanResult2 result) {
		if (scanObj == null || result == null || result.devKey == null) {
			return null;
		}
		String threatName = null;
		String threatVariant = null;
		// The default threat type stays in effect unless a trust detail supplies one or the rating
		// is 4, which sets it to 1.
		int threatType = 8;

		TrustReputation rep = result.devKey;
		// A trust detail with a type other than -1 takes precedence over the rating. Its own name
		// is used, or a name built from its type and package name when that is empty.
		if (rep.trustDetail != null && rep.trustDetail.type != -1) {
			threatType = rep.trustDetail.type;
			if (!TextUtils.isEmpty(rep.trustDetail.name)) {
				threatName = rep.trustDetail.name;
			} else {
				threatName = ThreatConverter.buildThreatName(rep.trustDetail.type, rep.pkgName);
			}
			threatVariant = rep.trustDetail.variant;
		} else {
			// Without usable detail, only ratings 3 and 4 produce a name. For example, rating 4
			// builds a name with type 1, while rating 2 leaves threatName null and the method
			// returns null.
			switch (rep.rating) {
			case 3:
				threatName = ThreatConverter.buildThreatName(8, rep.pkgName);
				break;
			case 4:
				threatName = ThreatConverter.buildThreatName(1, rep.pkgName);
				threatType = 1;
				break;
			}
		}

		if (threatName != null) {
			Infection infection = new Infection(null, threatName, threatVariant, 1, threatType);
			Threat threat = toThreat(scanObj, infection);
			// The rating is attached as a string, so a rating-4 result carries "4".
			threat.putExtra("ThreatMeta.McRepRating", Integer.toString(rep.rating));
			return ScanResult.create(scanObj, new Threat[] { threat }, this.getWeight());
		} else {
			return null;
		}		
	}

	/**
	 * Synchronized like scan(), so the batch cannot grow while it is being submitted and replaced.
	 */
	private synchronized void submitPending() {			
		if (pendingPaths.size() == 0) {
			return;
		}

		ScanHandle sh = null;
		CloudScanCallback sc = new CloudScanCallback(this);
		CancelToken ct = new CancelToken();
		ct.cancelled = fullScan;
		try {
			sh = ReputationManager.getInstance(context).getReputationStore().query(pendingPaths, ct, sc);
		} catch (Exception e) {
		}

		// A null handle means the query threw or returned nothing. Every queued object still
		// pending is then failed and given an empty result, so no object is left without a report.
		if (sh != null) {
			synchronized (activeTasks) {
				activeTasks.put(sc, sh);
			}
		} else {
			// fail to start the detection task
			for (String path : pendingPaths) {
				ScanObj scanObj = null;
				synchronized (pendingObjs) {
					scanObj = pendingObjs.remove(path);
				}
				if (scanObj != null) {
					if (listener != null) {
						listener.onScanFailed(this, scanObj, "CloudScan engine is not available");
						// also report an empty result for the object
						listener.onScanResult(this, scanObj, null, false);
					}
				}
			}
		}
		pendingPaths = new ArrayList<String>();
	}

	@Override
	public void begin() {		
	}

	@Override
	public synchronized void scan(ScanObj scanObj) {		
		if (scanObj instanceof AppScanObj) {
			String key = ((AppScanObj) scanObj).getPackageName();

			synchronized(pendingObjs) {
				// The first scan of a package wins. Later ones before its result arrives are
				// logged and answered with an empty result.
				if (!pendingObjs.containsKey(key)) {
					pendingPaths.add(key);
					pendingObjs.put(key, scanObj);
				} else {
					if (listener != null) {
						LoggerHolder.info("CloudAppScanner", this.getName()+" : ignored "+scanObj.getDisplayName());
						listener.onScanResult(this, scanObj, null, false);
					}
				}
			}								
		} else {
			if (listener != null) {
				listener.onScanFailed(this, scanObj, "I do not know how to scan " + scanObj.getDisplayName());
				// also report an empty result for the object
				listener.onScanResult(this, scanObj, null, false);
			}
		}
	}

	@Override
	public void setListener(final ScanListener lsnr) {
		this.listener = lsnr;
	}

	public void setFullScan(boolean fs) {
		fullScan = fs;
	}

	@Override
	public void end() {
	}

	@Override
	public int getWeight() {
		return scannerType;
	}

	@Override
	public int getPriority() {
		return scanOrder;
	}

	@Override
	public List<String> getTypes() {
		List<String> ret = new ArrayList<String>();
		ret.add(ContentType.APP.getName());
		return ret;
	}

	@Override
	public void flush() {
		submitPending();
	}

	@Override
	public void cancelPending() {
		synchronized (activeTasks) {
			// Iterates a copy of the keys, so a callback that removes its entry during cancel() on
			// this thread cannot disturb the loop.
			List<ScanCallback2> cbs = new ArrayList<ScanCallback2>(activeTasks.keySet());
			for (ScanCallback2 cb : cbs) {
				activeTasks.get(cb).cancel();
			}
		}
	}	

	@Override
	public boolean isReference() {
		return true;
	}

	@Override
	public boolean isOptional() {
		return false;
	}

	@Override
	public int getTimeout() {
		return timeoutSeconds;
	}

	@Override
	public String getName() {
		return "Moible Cloud App Scanner";
	}	
}
