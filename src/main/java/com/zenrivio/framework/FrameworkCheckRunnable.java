/*
 * Blocks its thread until Framework finishes initializing, then calls the task's finish3() to
 * notify its listeners.
 */
package com.zenrivio.framework;

class FrameworkCheckRunnable implements Runnable {
	final FrameworkCheckTask task;

	FrameworkCheckRunnable(FrameworkCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Framework.getInstance(task.getActivity()).waitInitialization();
		task.finish3();
	}
}
