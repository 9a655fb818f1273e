/*
 * Coordinates reported threats as a process-wide singleton: report passes each threat through a
 * per-scheme ThreatResolver, stores it in a ThreatRegistry and tells repositories whose scheme
 * list matches. Actions come from the ActionProvider2 given to init and run either on the caller's
 * thread (processThread, runActionsQuietly) or one at a time on a single-thread executor
 * (submitAction), with ThreatListener monitors told of each step. init must run before any method
 * that touches threatStore or provider, since both stay null until then.
 */
package com.zenrivio.dsf.threat;

import android.content.Context;
import android.util.Log;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThreatManager {
	private static ThreatManager instance = null;

	/**
	 * One worker thread, so submitted action tasks run one at a time in submission order.
	 */
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final ObjectCollection<ThreatRepository> receivers = new ArrayObjectList<ThreatRepository>(ThreatRepository.class);
	private final ObjectCollection<ThreatListener> monitors = new ArrayObjectList<ThreatListener>(ThreatListener.class);
	/**
	 * Keyed by threat scheme; a scheme with no entry leaves threats unchanged in transformThreat
	 * and skips the update in updateWeight.
	 */
	private final Map<String, ThreatResolver> handlers = new ConcurrentHashMap<String, ThreatResolver>();
	Context context = null;
	
	private ActionProvider2 provider = null;
	/**
	 * Passed unchanged to every ThreatActionTask created by submitAction.
	 */
	private int maxAttempts = 10;

	private AtomicBoolean initialized = new AtomicBoolean(false);
	private ThreatRegistry threatStore = null;
	/**
	 * Read by onWeightChanged; KeepWeighted and KeepSingleWeighted act the same there.
	 */
	ThreatChangePolicy changePolicy = ThreatChangePolicy.KeepSingleWeighted;

	public static synchronized ThreatManager getInstance(){
		if(instance == null){
			instance = new ThreatManager();
		}
		return instance;
	}
	
	Action resolveAction(Action parent, String key){
		return provider.findAction(parent, key);
	}

	private List<Action> resolveActions(String key, String scheme){
		return provider.findActions(key, scheme);
	}

	/**
	 * Repositories whose listUris is null receive every scheme; the filter uses the updated
	 * threat's scheme, not the old one's.
	 */
	private void notifyThreatChanged(Threat old, Threat updated){
		for (ThreatRepository r : receivers.toArray()) {
			List<String> schemes = r.listUris();
			if(schemes == null || schemes.contains(updated.getScheme())) {
				r.update(old, updated);
			}
	    }
	}

	/**
	 * Sent as onAdded before an action executes, while notifyActionResult sends onCompleted after
	 * it.
	 */
	void notifyActionPerformed(Action action, Threat threat){
		for (ThreatListener r : monitors.toArray()) {
			r.onAdded(action.getKey(), threat);
	    }
	}

	void notifyActionResult(Action action, Threat threat, boolean result){
		for (ThreatListener r : monitors.toArray()) {
			r.onCompleted(action.getKey(), threat, result);
	    }
	}

	/**
	 * Success of processThread is reported to monitors as onRemoved.
	 */
	void notifyThreatEvent(String key, Threat threat){
		for (ThreatListener r : monitors.toArray()) {
			r.onRemoved(key, threat);
	    }
	}

	Action resolveDefaultAction(String key, String scheme){
		return provider.findDefaultAction(key, scheme);
	}

	/**
	 * All six lines are built only when INFO logging is enabled for this tag.
	 */
	static void logThreat(long timestamp, Threat threat) {
		if(LoggerHolder.isLoggable("ThreatManager", Log.INFO)) {
			LoggerHolder.info("ThreatManager", "["+timestamp+"] " + threat.getUri());
			LoggerHolder.info("ThreatManager", "  --> type    =" + threat.getType().getName());
			LoggerHolder.info("ThreatManager", "  --> path    =" + threat.getExtra());
			LoggerHolder.info("ThreatManager", "  --> name    =" + threat.getCategory());
			LoggerHolder.info("ThreatManager", "  --> variant =" + threat.getDetail());
			LoggerHolder.info("ThreatManager", "  --> weight  =" + threat.getSeverity());
		}
	}
	
	private void updateWeight(String key, int weight) {
		String scheme = Threat.parseScheme(key);
		ThreatResolver resolver = handlers.get(scheme);
		if(resolver != null) resolver.markPending(key, weight);
	}
	
	void notifyThreatFailed(String key, Threat threat){
		for (ThreatListener r : monitors.toArray()) {
			r.onFailed(key, threat);
	    }
	}
	
	/**
	 * A resolver may return null, which makes report drop the threat.
	 */
	private Threat transformThreat(Threat threat){
		//do necessary transforms
		String scheme = threat.getScheme();
		ThreatResolver resolver = handlers.get(scheme);
		return resolver != null ? resolver.resolve(threat) : threat;
	}

	/**
	 * For each action, a non-null target key must first succeed through a recursive run of its own
	 * actions; otherwise this action is skipped. The loop stops at the first success, and an async
	 * success also removes the threat. Example: actions A and B, where A's target key finds no
	 * successful action, so A is skipped and B runs. The result is the last executed action's, or
	 * false when none ran.
	 */
	private boolean runActions(String key, Threat threat, Object extra){
		List<Action> actions = resolveActions(key, threat.getScheme());

		boolean result = false;
		if(actions != null){
			for (Action action : actions) {
				String t = action.getTargetKey(threat);
				if(t == null || runActions(t, threat, extra)) {
					notifyActionPerformed(action, threat);
					result = action.execute(threat, extra);
					notifyActionResult(action, threat, result);
					if(result){
						if(action.isAsync()){
							removeThreat(threat);
						}
						break;
					}
				}		
		    }
		}
		return result;
	}

	/**
	 * Repositories hear of the removal only when the registry reports that it deleted the threat.
	 */
	final void removeThreat(Threat threat){
		if(threatStore.deleteThreat(threat)){
			notifyRemoved(threat);
		}
	}

	private void notifyAdded(Threat threat){
		for (ThreatRepository r : receivers.toArray()) {
			List<String> schemes = r.listUris();
			if(schemes == null || schemes.contains(threat.getScheme())) {
				r.add(threat);
			}
	    }
	}


	private void notifyRemoved(Threat threat){
		for (ThreatRepository r : receivers.toArray()) {
				List<String> schemes = r.listUris();
				if(schemes == null || schemes.contains(threat.getScheme())) {
					r.remove2(threat);
				}
		    }
	}

	private ThreatManager(){
	}

	/**
	 * <p>Initialize the ThreatManager</p>
	 * @param context
	 * @param provider
	 */
	public synchronized void init(Context context, ActionProvider2 provider){
		// Only the first call takes effect; later calls keep the original context and provider,
		// and context must be non-null.
		if(!initialized.get()){
			initialized.set(true);

			this.context = context.getApplicationContext();
			this.provider = provider;
			threatStore = new ThreatRegistry(this);
			threatStore.loadFromDatabase();
		}
	}

	public void report(Threat threat){
		if(threat != null) {
			Threat transformedThreat = transformThreat(threat);
			if(transformedThreat != null) {
				// Each report stamps the current time, so a threat reported again replaces the
				// earlier stamp.
				transformedThreat.putExtra("ThreatMeta.RecordedTime", Long.toString(System.currentTimeMillis()));
				
				// A threat the registry replaces produces a change notice instead of an add;
				// repositories learn of new threats only when addThreat returns true.
				Threat old = threatStore.findReplacedThreat(transformedThreat);
				if(old != null) {
					notifyThreatChanged(old, transformedThreat);
				}else {
					if(threatStore.addThreat(transformedThreat)) {
						notifyAdded(transformedThreat);
					}
				}
			}
		}
	}

	public void addReceiver(ThreatRepository repository){
		receivers.add(repository);
	}

	/**
	 * <p>Notify ThreatManager that the weight has been changed</p>
	 * 
	 * @param key
	 * @param weight
	 * 
	 */
	public void onWeightChanged(String key, int weight){
		// When the new weight reaches the registry's maximum for the key, every stored threat for
		// that key is removed: with a maximum of 5, weight 5 removes them and weight 4 keeps them.
		// Other policies only update the resolver.
		updateWeight(key, weight);
		switch(changePolicy){
		case KeepWeighted:
		case KeepSingleWeighted:
			if(weight >= threatStore.maxWeight(key)){
				List<Threat> list = getThreats(key);
				if(list != null){
					for (Threat threat : list) {
						removeThreat(threat);
					}
				}
			}
			break;
		}
	}

	/**
	 * <p>Run the default action for the key on the executor</p>
	 * @param key: A predefined key that indicates that might be an action cached
	 * @param suspected: A threat object that suspected as a virus
	 * @param host: Host object for ask user or display an alert
	 * @param cb: Callback told when no action is found
	 */
	public void submitAction(String key, Threat suspected, Object host, ActionCallback cb){
		// suspected must be non-null; with no default action the callback gets false and monitors
		// get onFailed without anything being queued.
		Action action = resolveDefaultAction(key, suspected.getScheme());
		if(action != null){
			executor.submit(new ThreatActionTask(this, action, suspected, host, cb, maxAttempts));
		} else {
			cb.onFinished(key, false);
			notifyThreatFailed(key, suspected);
		}
	}

	/**
	 * <p>Start a batch action for the given key</p>
	 * @param key: A predefined key that indicates the scan source
	 * @param type: A type passed on to the batch action
	 * @param host: Host object for ask user or display an alert
	 * @param cb: Callback for the result
	 */
	public void startScan(String key, String type, Object host, ActionCallback cb) {
		ThreatBatchAction action = new ThreatBatchAction(this, key, type, host, cb);
		action.start();
	}	
	
	/**
	 * <p>Check if the threat is suppressed</p>
	 * 
	 * @param arrangedKey
	 * @return True if threat is suppressed
	 */
	public boolean isSuppressed(String arrangedKey){
		return threatStore.hasUri(arrangedKey);
	}
	
	/**
	 * Runs on the caller's thread; the host reaches each action as the host for execute.
	 */
	public boolean processThread(String key, Threat threat, Object host){
		boolean result = runActions(key, threat, host);
		if(result) notifyThreatEvent(key, threat);
		else notifyThreatFailed(key, threat);
		return result; 
	}
	
	public boolean processThreatByName(String key, String threatName, Object host) {
		String scheme = Threat.parseScheme(threatName);
		String name = Threat.parseName(threatName);
		// Built only so runActionsQuietly can resolve actions by its scheme and name.
		Threat threat = Threat.create(scheme, name, Threat$Type.Other, "dummy", "dummy", "dummy", 0, "dummy");
		return runActionsQuietly(key, threat, host);
	}
	
	public int getThreatCount(){
		return threatStore.getUriCount();
	}
	
	public List<Threat> getThreats(String key){
		return threatStore.listThreats(key);
	}
	
	public boolean checkVanished(Threat threat){
		// No host is passed, so any action here that calls startForResult throws
		// IllegalStateException.
		return processThread(ActionType.CheckVanished.getName(), threat, null);
	}
	
	/**
	 * Same resolution and target-key recursion as runActions, but sends no monitor notices and
	 * removes no threat after an async success.
	 */
	public boolean runActionsQuietly(String key, Threat threat, Object extra){
		List<Action> actions = resolveActions(key, threat.getScheme());
		boolean result = false;
		if(actions != null){
			for (Action action : actions) {
				String t = action.getTargetKey(threat);
				if(t == null || runActionsQuietly(t, threat, extra)) {
					result = action.execute(threat, extra);
					if(result)
						break;
				}		
		    }
		}
		return result;
	}

	public Threat getThread(String key){
		return threatStore.strongestThreat(key);
	}
	
	public List<String> getThreatNames(){
		// Vanished entries are purged first so the returned list omits them.
		threatStore.removeVanished();
		return threatStore.listUris();
	}
	

}
