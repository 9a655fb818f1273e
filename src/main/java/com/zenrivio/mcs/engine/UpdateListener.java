/*
 * Observer of EngineUpdater runs; a true isCancelRequested, polled during a run, marks it as
 * cancelled in onUpdateFinished.
 */
package com.zenrivio.mcs.engine;

public interface UpdateListener {

	public abstract void onUpdateStart();

	public abstract void onUpdateProgress(int current, int total);

	public abstract void onUpdateFinished(boolean updated, boolean cancelled);

	public abstract boolean isCancelRequested();
}
