/*
 * Keeps an in-memory index of threats grouped by uri, each mapped to its database rowid, and
 * mirrors every add, update and delete into ThreatDatabase. The manager's change policy decides
 * whether a new threat is ignored, replaces the strongest one, or makes weaker threats on the same
 * uri get pruned. Removals and vanish checks go back through the manager, which can re-enter this
 * registry, so loops over the index first copy it. loadFromDatabase rebuilds the index from stored
 * rows.
 */
package com.zenrivio.dsf.threat;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class ThreatRegistry {

	final ThreatManager manager;
	/**
	 * Uri to (threat to rowid); removeThreat drops an emptied inner map, so a uri key means at
	 * least one threat.
	 */
	private final Map<String, Map<Threat, Long>> threatsByUri;
	private final AtomicBoolean flushing;
	private final ThreatDatabase database;

	public ThreatRegistry(ThreatManager manager) {
		this.manager = manager;
		this.threatsByUri = new HashMap<String, Map<Threat, Long>>();
		this.flushing = new AtomicBoolean(false);
		this.database = new ThreatDatabase(this.manager.context);
	}

	/**
	 * An equal threat already present keeps its key and takes the new rowid.
	 */
	private void putThreat(Threat threat, long rowId) {
		Map<Threat, Long> map = this.threatsByUri.get(threat.getUri());
		if (map == null) {
			map = new HashMap<Threat, Long>();
			this.threatsByUri.put(threat.getUri(), map);
		}
		map.put(threat, rowId);
	}

	/**
	 * Returns -1 when the threat is not registered.
	 */
	private long removeThreat(Threat threat) {
		Map<Threat, Long> map = this.threatsByUri.get(threat.getUri());
		if (map == null)
			return -1;

		Long rowId = map.remove(threat);
		if (rowId == null)
			return -1;

		if (map.isEmpty())
			this.threatsByUri.remove(threat.getUri());
		return rowId;
	}

	/**
	 * Besides the key lookup, scans for a stored threat that equals this one with the same
	 * severity.
	 */
	private boolean containsThreat(Threat threat) {
		Map<Threat, Long> map = this.threatsByUri.get(threat.getUri());
		if (map == null)
			return false;

		Long rowId = map.get(threat);
		if (rowId == null) {
			Iterator<Threat> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				Threat t = iter.next();
				if (t.equals(threat))
					if (t.getSeverity() == threat.getSeverity())
						return true;
			}
		} else
			return true;

		return false;
	}

	/**
	 * Under the other policies, the strongest threat on the uri is replaced in place when the new
	 * one equals it with higher severity, or differs with equal severity: stored severity 5, new
	 * equal one at 7, update and return the old one. Null otherwise or if the update fails.
	 */
	public synchronized Threat findReplacedThreat(Threat threat) {
		Threat replaced = strongestThreat(threat.getUri());
		if (replaced != null) {
			switch (manager.changePolicy) {
			case KeepAll:
			case KeepWeighted:
			case Ignore:
				break;
			default:
				if ((threat.getSeverity() > replaced.getSeverity() && threat
						.equals(replaced))
						|| (threat.getSeverity() == replaced.getSeverity() && !threat
								.equals(replaced)))
					if (updateThreat(replaced, threat))
						return replaced;
				break;
			}
		}
		return null;
	}

	/**
	 * Keyed by uri despite the parameter name; returns a copy, so callers may remove threats while
	 * iterating, or null for an unknown uri.
	 */
	public synchronized List<Threat> listThreats(String scheme) {
		Map<Threat, Long> threats = this.threatsByUri.get(scheme);
		if (threats != null)
			return new LinkedList<Threat>(threats.keySet());
		return null;
	}

	public void loadFromDatabase() {
		List<Threat> loaded = new LinkedList<Threat>();
		this.database.open();
		while (this.database.hasRows()) {
			ThreatRecord record = this.database.readNext();
			this.putThreat(record.threat, record.rowId);
			ThreatManager.logThreat(record.rowId, record.threat);
			loaded.add(record.threat);
		}
		LoggerHolder.info("ThreatManager",
				Integer.toString(this.threatsByUri.size())
						+ " threat(s) initialized from DB");
		this.database.close();
		// Checked after the cursor is closed: removing a vanished threat closes the database.
		for (Threat threat : loaded) {
			manager.checkVanished(threat);
		}
	}

	/**
	 * KeepSingleWeighted removes every other threat on the uri; KeepWeighted removes those below
	 * the highest severity, so severities 3, 5 and 5 lose the 3. Removal goes through the manager.
	 */
	public synchronized void pruneByPolicy(String uri, Threat threat) {
		int maxWeight;
		switch (manager.changePolicy) {
		case KeepSingleWeighted:
			List<Threat> threats = this.listThreats(uri);
			if (threats != null) {
				for (Threat t : threats) {
					if (!t.equals(threat))
						manager.removeThreat(t);
				}
			}
			break;
		case KeepWeighted:
			threats = this.listThreats(uri);
			if (threats != null) {
				maxWeight = this.maxWeight(uri);
				for (Threat t : threats) {
					if (t.getSeverity() < maxWeight)
						manager.removeThreat(t);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The replacement keeps the old rowid; if the database update fails, the old mapping is put
	 * back and false is returned.
	 */
	public synchronized boolean updateThreat(Threat replaced, Threat replacee) {
		long rowId = this.removeThreat(replaced);
		if (rowId != -1)
			if (this.database.updateThreat(rowId, replacee)) {
				this.putThreat(replacee, rowId);
				LoggerHolder.info("ThreatManager", "Threat Updated [OLD VALUE]");
				ThreatManager.logThreat(rowId, replaced);
				LoggerHolder.info("ThreatManager", "Threat Updated [NEW VALUE]");
				ThreatManager.logThreat(rowId, replacee);
				return true;
			} else
				this.putThreat(replaced, rowId);
		return false;
	}

	public int getUriCount() {
		return this.threatsByUri.size();
	}

	public synchronized boolean hasUri(String uri) {
		return this.threatsByUri.get(uri) != null;
	}

	/**
	 * A duplicate is refused; under Ignore any threat on the uri refuses it; under the weighted
	 * policies a lower severity than the uri's highest does: highest 5, new 3 refused, new 5
	 * accepted. A failed insert leaves the index unchanged.
	 */
	public synchronized boolean addThreat(Threat threat) {
		if (containsThreat(threat)) {
			LoggerHolder.info("ThreatManager",
					"Threat ignored, already registered");
			ThreatManager.logThreat(-1, threat);
			return false;
		}
		else {
			switch (manager.changePolicy) {
			case Ignore:
				if (this.hasUri(threat.getUri())) {
					LoggerHolder.info("ThreatManager",
							"Threat ignored, already infected");
					ThreatManager.logThreat(-1, threat);
					return false;
				}
				break;
			case KeepSingleWeighted:
			case KeepWeighted:
				if (this.maxWeight(threat.getUri()) > threat.getSeverity()) {
					LoggerHolder.info("ThreatManager",
							"Threat ignored, not trusted result");
					ThreatManager.logThreat(-1, threat);
					return false;
				}
			// The weighted cases fall through to here and simply leave the switch.
			default:
				break;
			}
			long rowId = this.database.insertThreat(threat);
			if (rowId != -1) {
				this.putThreat(threat, rowId);
				LoggerHolder.info("ThreatManager", "Threat Added");
				ThreatManager.logThreat(rowId, threat);
				this.pruneByPolicy(threat.getUri(), threat);
				return true;
			}
		}
		return false;
	}

	/**
	 * Integer.MIN_VALUE for a uri with no threats, so any severity passes the weighted check.
	 */
	public synchronized int maxWeight(String uri) {
		int max = Integer.MIN_VALUE;
		Map<Threat, Long> map = this.threatsByUri.get(uri);
		if (map != null) {
			for (Threat t : map.keySet())
				max = (t.getSeverity() > max ? t.getSeverity() : max);
		}
		return max;
	}

	public synchronized List<String> listUris() {
		return new LinkedList<String>(this.threatsByUri.keySet());
	}

	public synchronized boolean deleteThreat(Threat threat) {
		long rowId = this.removeThreat(threat);
		if (rowId != -1) {
			this.database.deleteThreat(rowId);
			LoggerHolder.info("ThreatManager", "Threat Removed");
			ThreatManager.logThreat(rowId, threat);
			return true;
		}
		return false;
	}

	/**
	 * On equal severity the first threat met in HashMap order wins.
	 */
	public synchronized Threat strongestThreat(String uri) {
		Threat threat = null;
		Map<Threat, Long> map = this.threatsByUri.get(uri);
		if (map != null) {
			for (Threat t : map.keySet()) {
				if (threat == null)
					threat = t;
				else {
					if (t.getSeverity() > threat.getSeverity())
						threat = t;
				}
			}
		}
		return threat;
	}

	public synchronized void removeVanished() {
		// The flag stops a nested removeVanished from this thread, which the reentrant synchronized
		// lock would otherwise let through.
		synchronized (this.flushing) {
			if (this.flushing.get())
				return;
			this.flushing.set(true);
		}

		// Snapshot first, since checkVanished may remove threats from the index during the loop.
		List<Threat> all = new LinkedList<Threat>();
		for (Map<Threat, Long> map : this.threatsByUri.values()) {
			for (Threat t : map.keySet())
				all.add(t);
		}

		for (Threat t : all)
			manager.checkVanished(t);
		// Reset so a later call can run again.
		this.flushing.set(false);
	}
}
