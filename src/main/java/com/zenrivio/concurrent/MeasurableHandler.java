/*
 * Handler that brackets every message dispatch with DebugTrace start and end calls, and logs,
 * rather than rethrows, any Throwable raised while handling the message.
 */
package com.zenrivio.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenrivio.debug.DebugTrace;
import com.zenrivio.debug.LoggerHolder;

/**
 * A Handler that make dispatching message measurable.
 */
public class MeasurableHandler extends Handler {

	public MeasurableHandler() {
	}

	public MeasurableHandler(Looper looper) {
		super(looper);
	}

	public MeasurableHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#dispatchMessage(android.os.Message)
	 */
	@Override
	public void dispatchMessage(Message msg) {
		long start = DebugTrace.startDispatchTrace(this, msg);
		// Catching Throwable keeps a failing callback from propagating out to the Looper, so the
		// end trace call below still runs.
		try {
			super.dispatchMessage(msg);
		} catch(Throwable e) {
			LoggerHolder.warn("MeasurableHandler", "dispatchMessage()", e);
		}
		DebugTrace.endDispatchTrace(this, msg, start);
	}

}
