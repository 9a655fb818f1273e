/*
 * Keeps registered actions indexed by scheme, then by action name, then by weight, and answers the
 * lookups an action chain makes: every action for a name, the default one, and the one that
 * follows a given action. Weights are the keys of a SparseArray, so each list stays sorted by
 * ascending weight. Any lookup that throws, for example on an unknown scheme or name, returns
 * null.
 */
package com.zenrivio.dsf.threat;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreatActionStore implements ActionProvider2 {

	/**
	 * Scheme to action name to weight-keyed actions; one action instance is shared by every scheme
	 * it supports.
	 */
	private final Map<String, Map<String, SparseArray<Action>>> actions;
	private final Context context;

	/**
	 * Returns the action stored right after prev in weight order; SparseArray.indexOfValue
	 * compares by reference, and a prev that is not found gives index -1, so the lookup lands on
	 * the first entry.
	 */
	@Override
	public Action findAction(Action prev, String scheme) {
		Action actn = null;
		try {
			SparseArray<Action> actions = this.actions.get(scheme).get(prev.getName());
			actn = actions.valueAt(actions.indexOfValue(prev) + 1);
		} catch (Exception e) {
		}
		return actn;
	}
	
	@Override
	public synchronized List<Action> findActions(String action, String scheme) {
		List<Action> lst = null;
		try {
			SparseArray<Action> actions = this.actions.get(scheme).get(action);
			lst = new ArrayList<Action>(actions.size());
			for (int i = 0; i < actions.size(); i++) {
				lst.add(actions.get(actions.keyAt(i)));
			}
		} catch (Exception e) {
			lst = null;
		}
		return lst;
	}

	/**
	 * Files the action under each of its supported names as a scheme key; taken weights are probed
	 * upward, so with weights 10 and 11 used, a request for 10 lands on 12.
	 */
	public synchronized void addAction(Action actn, int weight) {
		for (String uri : actn.getSupportedNames()) {
			Map<String, SparseArray<Action>> map = actions.get(uri);
			if (map == null) {
				map = new HashMap<String, SparseArray<Action>>();
				actions.put(uri, map);
			}
			SparseArray<Action> list = map.get(actn.getName());
			if (list == null) {
				list = new SparseArray<Action>();
				map.put(actn.getName(), list);
			}
			// Take the first free slot at or above the requested weight
			int slot = weight;
			while (list.get(slot) != null)
				slot++;
			list.put(slot, actn);
		}
	}
	
	@Override
	public synchronized Action findDefaultAction(String action, String scheme) {
		Action actn = null;
		try {
			actn = this.actions.get(scheme).get(action).valueAt(0);
		} catch (Exception e) {
		}
		return actn;
	}

	public ThreatActionStore(Context context) {
		this.actions = new HashMap<String, Map<String, SparseArray<Action>>>();
		if (context != null)
			this.context = context.getApplicationContext();
		else
			this.context = null;
	}
}
