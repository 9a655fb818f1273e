/*
 * Notifies each still-reachable TaskListener of a FlowFragment, handing each its own new
 * FragmentEntry wrapping the fragment. It loops over a toArray() snapshot and skips references
 * whose listener has been collected.
 */
package com.zenrivio.fragment.toolkit;

import java.lang.ref.WeakReference;

import com.zenrivio.fragment.FragmentEntry;

class FlowNotifyRunnable implements Runnable {
	final FlowFragment fragment;

	FlowNotifyRunnable(FlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		WeakReference[] listeners = fragment.listeners.toArray();

		for (WeakReference item: listeners) {
			TaskListener listener = (TaskListener) item.get();
			if (null != listener) listener.onTaskEvent(new FragmentEntry(fragment));
		}
	}
}
