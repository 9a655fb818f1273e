/*
 * Contract for registering task listeners and cancelling the host's work.
 */
package com.zenrivio.fragment.toolkit;

public interface TaskListenerHost {
	void addTaskListener(TaskListener listener);
	void cancelAll();
}
