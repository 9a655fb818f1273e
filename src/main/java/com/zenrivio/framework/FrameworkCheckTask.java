/*
 * cancelAll() hands a FrameworkCheckRunnable to BackgroundWorker, which waits for Framework
 * initialization and then notifies task listeners.
 */
package com.zenrivio.framework;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.fragment.toolkit.TaskFragment;

public class FrameworkCheckTask extends TaskFragment {
	@Override
	public void cancelAll() {
		BackgroundWorker.submit(new FrameworkCheckRunnable(this));
	}
}
