/*
 * Notifies each still-reachable TaskListener of a TaskFragment, handing each its own new
 * FragmentEntry wrapping the fragment. It loops over a toArray() snapshot and skips references
 * whose listener has been collected.
 */
package com.zenrivio.fragment.toolkit;

import java.lang.ref.WeakReference;

import com.zenrivio.fragment.FragmentEntry;

class FinishRunnable implements Runnable {
	final TaskFragment fragment;

	FinishRunnable(TaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		WeakReference[] listeners = fragment.taskListeners.toArray();

		for (WeakReference item: listeners) {
			TaskListener listener = (TaskListener) item.get();
			if (null != listener) listener.onTaskEvent(new FragmentEntry(fragment));
		}
	}
}
