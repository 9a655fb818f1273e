/*
 * Callback told about a task event, given the source fragment as a FragmentEntry.
 */
package com.zenrivio.fragment.toolkit;

import com.zenrivio.fragment.FragmentEntry;

public interface TaskListener {
	void onTaskEvent(FragmentEntry fragmentEntry);
}
