/*
 * Runs one named action over every threat of a uri, one threat at a time, by submitting each to
 * the manager with itself as the callback. Each success drops threats that have vanished meanwhile
 * and moves on to the next; the first failure ends the batch with false, and an emptied list ends
 * it with true. Start only takes effect once.
 */
package com.zenrivio.dsf.threat;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class ThreatBatchAction implements ActionCallback {

	final ThreatManager manager;
	private final AtomicBoolean started;
	private final String actionName;
	private final String uri;
	private final List<Threat> pending;
	private final Object extra;
	private final ActionCallback callback;

	public ThreatBatchAction(ThreatManager manager, String action, String uri,
			Object extra, ActionCallback callback) {
		this.manager = manager;
		this.started = new AtomicBoolean(false);
		this.actionName = action;
		this.uri = uri;
		// Taken once here; a null list makes start report failure at once.
		this.pending = manager.getThreats(uri);
		this.extra = extra;
		this.callback = callback;
	}

	private void processNext() {
		if (this.pending.isEmpty())
			this.callback.onFinished(this.actionName, true);
		else {
			// Takes the head, so the list must be mutable.
			Threat threat = this.pending.remove(0);
			manager.submitAction(this.actionName, threat, this.extra, this);
		}
	}

	public void start() {
		synchronized (this.started) {
			if (this.started.get())
				return;
			this.started.set(true);
		}

		if (this.pending == null)
			this.callback.onFinished(this.actionName, false);
		else
			processNext();
	}

	@Override
	public void onFinished(String action, boolean success) {
		// A failure stops the batch; the threats still pending are not submitted.
		if (!success)
			this.callback.onFinished(this.actionName, false);
		else {
			Iterator<Threat> iter = this.pending.iterator();
			while (iter.hasNext()) {
				Threat t = iter.next();
				// Drops threats that vanished during the last step so they are not acted on.
				if (manager.checkVanished(t))
					iter.remove();
			}
			processNext();
		}
	}

	@Override
	protected void finalize() {
		LoggerHolder.warn("ThreatManager",
				"BatchAction garbage collected [action = " + actionName
						+ "] [ uri = " + uri + "]");
	}
}
