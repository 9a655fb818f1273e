/*
 * Runs one step of an action chain on the manager's executor, each step as a fresh task. An action
 * that names a target key is not run; the default action for that key is linked with this action
 * as its parent and submitted instead. An action that runs hands control back to its parent on
 * success, tries an alternative from the manager on failure, and reports failure when none is
 * left. Results go to the optional callback and to the manager's notify methods, and the ttl
 * bounds how many steps one chain may take.
 */
package com.zenrivio.dsf.threat;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;

class ThreatActionTask implements Runnable {

	final ThreatManager manager;
	private final Action action;
	/**
	 * The action's parent when this task was made: actions come from the store as shared
	 * instances, so another chain may set or clear the link before this task runs.
	 */
	private final Action parent;
	private final Threat threat;
	private final Object extra;
	private final ActionCallback callback;
	/**
	 * Step budget, decremented once per step and passed on: a chain started with 2 runs three
	 * steps and the fourth reports failure.
	 */
	private int ttl;

	public ThreatActionTask(ThreatManager manager, Action action, Threat threat,
			Object extra, ActionCallback callback, int ttl) {
		this.manager = manager;
		this.action = action;
		this.parent = action.getParent();
		this.threat = threat;
		this.extra = extra;
		this.callback = callback;
		this.ttl = ttl;
	}

	/**
	 * Called only when the finished action has no parent, so the reported name is that of the
	 * chain's root.
	 */
	private void completeSuccess() {
		if (callback != null)
			callback.onFinished(this.action.getName(), true);
		manager.notifyThreatEvent(this.action.getName(), this.threat);
	}

	/**
	 * Walks from the captured parent up to the root, clearing each link on the shared instances,
	 * then reports failure under the root's name.
	 */
	private void completeFailure() {
		// Rewind
		Action q = this.parent != null ? this.parent : this.action;
		while (q.getParent() != null) {
			Action p = q.getParent();
			q.setParent(null);
			q = p;
		}
		if (callback != null)
			callback.onFinished(q.getName(), false);
		manager.notifyThreatFailed(q.getName(), this.threat);
	}


	@Override
	public void run() {
		// Budget spent: the loop below only finds the root's name for the log.
		if (ttl < 0) {
			Action actn = action;
			while (actn.getParent() != null)
				actn = actn.getParent();
			LoggerHolder.error("ThreatManager", "Action TTL expired : "
					+ actn.getName() + " upon " + threat.getScheme() + "://"
					+ threat.getName());
			completeFailure();
		} else {
			ttl--;
			// A non-null target key means this action delegates to another action rather than
			// running itself.
			String nextScheme = this.action.getTargetKey(threat);
			if (nextScheme == null) {
				Action parent = this.parent;

				// Perform our action
				manager.notifyActionPerformed(action, threat);
				boolean ret = this.action.execute(this.threat, this.extra);
				if (ret) {
					// On success an async action removes the threat right away.
					if (this.action.isAsync())
						manager.removeThreat(this.threat);
					if (parent == null)
						completeSuccess();
					else
						manager.executor
								.submit(new ThreatActionTask(manager, parent,
										threat, extra, callback, ttl));
				} else {
					// try to find alternative
					Action alt = manager.resolveAction(this.action,
							this.threat.getScheme());
					if (alt != null) {
						// The alternative inherits this action's parent, so its success still
						// returns to the same caller.
						alt.setParent(parent);
						manager.executor.submit(new ThreatActionTask(manager,
								alt, threat, extra, callback, ttl));
					} else {
						completeFailure();
					}
				}
				// Cleared after the follow-up task has captured the parent, so the shared instance
				// carries no stale link into another chain.
				this.action.setParent(null);
				manager.notifyActionResult(this.action, this.threat, ret);
			} else {
				// We have to ask store for default action for this content
				Action ddefault = manager.resolveDefaultAction(nextScheme,
						threat.getScheme());
				if (ddefault != null) {
					// With this action as parent, the default's success resubmits this action as
					// the next step.
					ddefault.setParent(action);
					manager.executor.submit(new ThreatActionTask(manager,
							ddefault, threat, extra, callback, ttl));
				} else {
					completeFailure();
				}
			}
		}
	}
}
