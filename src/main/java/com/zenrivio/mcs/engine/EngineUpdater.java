/*
 * Singleton that runs engine updates on McsScanEngine and relays their progress to registered
 * listeners. A request from a URL or a file path stores one ConfigAtom and submits an UpdateTask.
 * The updating flag refuses new requests until that task's onComplete clears it. During the run,
 * UpdateProgressCallback forwards progress to notifyProgress and polls checkCancel, which latches
 * a cancel flag that is reported with the finish notification.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.engine.ConfigAtom;
import com.zenrivio.engine.MCSEngineBase;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EngineUpdater {

	public static synchronized EngineUpdater getInstance() {
		if (instance == null) {
			instance = new EngineUpdater();
		}
		return instance;
	}

	/**
	 * Resets the cancel latch for the new run; both callers reach this only with updating false,
	 * under the instance lock.
	 */
	private void submitUpdate() {
		updating.set(true);
		cancelRequested.set(false);
		EngineTask updateTask = new UpdateTask(this);
		scanEngine.submitTask(updateTask);
		LoggerHolder.info(TAG, "update request submitted");
	}

	public String getVersion() {
		return scanEngine.getVersion();
	}

	public void addListener(UpdateListener listener) {
		listeners.add(listener);
	}

	public synchronized void updateFromServer(String url) {
		if (updating.get()) {
			return;
		}
		// The single slot is overwritten only while no update is running, and UpdateTask hands the
		// engine a clone of the array.
		updateConfigs[0] = new ConfigAtom(2001, url);
		submitUpdate();
	}

	public void removeListener(UpdateListener listener) {
		listeners.remove(listener);
	}

	public synchronized void updateFromPath(String path) {
		if (updating.get()) {
			return;
		}
		updateConfigs[0] = new ConfigAtom(9, path);
		submitUpdate();
	}

	final void notifyStart() {
		for (UpdateListener dl : listeners.toArray()) {
			dl.onUpdateStart();
		}
	}

	final void notifyProgress(int current, int total) {
		progressCurrent = current;
		progressTotal = total;
		for (UpdateListener dl : listeners.toArray()) {
			dl.onUpdateProgress(current, total);
		}
	}

	/**
	 * Returns -1 as soon as any listener asks to cancel, and 0 otherwise; e.g. if the second of
	 * two listeners asks, both are polled and -1 is returned.
	 */
	final int checkCancel() {
		for (UpdateListener dl : listeners.toArray()) {
			if (dl.isCancelRequested()) {
				cancelRequested.set(true);
				return -1;
			}
		}
		return 0;
	}

	void notifyFinished(boolean ok) {
		LoggerHolder.info(TAG, "update finished and " + ((ok) ? "ok" : "failed"));
		// The progress counters are reset so that the next run starts from zero.
		progressCurrent = 0;
		progressTotal = 0;
		for (UpdateListener dl : listeners.toArray()) {
			dl.onUpdateFinished(ok, cancelRequested.get());
		}
	}

	static final String TAG = "McsEngineUpdate";
	private static EngineUpdater instance = null;
	final AtomicBoolean updating = new AtomicBoolean(false);
	private final AtomicBoolean cancelRequested = new AtomicBoolean(false);
	private final ObjectCollection<UpdateListener> listeners = new ArrayObjectList<UpdateListener>(UpdateListener.class);

	private EngineUpdater() {
	}

	final ConfigAtom[] updateConfigs = new ConfigAtom[1];
	private int progressCurrent = 0;
	private int progressTotal = 0;
	final MCSEngineBase.UpdateCB updateCallback = new UpdateProgressCallback(this);
	private final McsScanEngine scanEngine = McsScanEngine.getInstance();
}
