/*
 * Headless base fragment that reports completion to listeners. addTaskListener() stores each
 * listener behind a WeakReference, and finish3() posts a FinishRunnable to the UI thread, which
 * calls every listener that still exists.
 */
package com.zenrivio.fragment.toolkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.UiThreadRunner;
import com.zenrivio.debug.LoggerHolder;

import java.lang.ref.WeakReference;

public abstract class TaskFragment extends ActionFragment implements TaskListenerHost {
	private static final String THIS_TAG = "TaskFragment";

	/**
	 * Weak references, so registering here does not keep a listener alive; the list starts with
	 * room for one.
	 */
	final ArrayObjectList<WeakReference> taskListeners = new ArrayObjectList<WeakReference>(1, WeakReference.class);

	@Override
	public void addTaskListener(TaskListener listener) {
		taskListeners.add(new WeakReference(listener));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Invisible placeholder view built on the application context, since the fragment shows
		// nothing.
		View view = new View(getActivity().getApplicationContext());
		view.setVisibility(View.GONE);
		return view;
	}
	
	public void finish3() {
		if (LoggerHolder.isLoggable(THIS_TAG, 3)) {
			LoggerHolder.verbose(THIS_TAG, "finish(), this = " + getClass().getName());
		}

		// The count includes references already cleared, so a post may end up notifying no one.
		int count = taskListeners.size();
		if (count > 0) {
			UiThreadRunner.post(new FinishRunnable(this));
		}
	}
}
