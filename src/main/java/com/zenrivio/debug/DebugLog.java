/*
 * Static front for debug logging: messages go to Logcat and to a lazily started LogWriterThread
 * that batches them into a file. The debuggable and logsEnabled flags are set from outside and
 * gate every message below ASSERT; appContext must be set through setContext before getLogFile is
 * called.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;

/**
 * This class provides debug logger which writes the logs to a file.
 */
class DebugLog {
	static public boolean debuggable = false;
	/** Define if logs should be written to file or not */
	static public boolean logsEnabled = false;

	private static LogWriterThread writer = null;
	static Context appContext;
	
	public static File getLogFile() {
		File path = appContext.getFilesDir();
		return new File(path, "DebugLogs.log");
	}
	
	public static void log(int priority, String tag, String message) {
		// ASSERT and above bypass both flags and always reach Logcat and the file.
		if(priority>=Log.ASSERT) {
			Log.println(priority, tag, "Thread:"+Thread.currentThread().getId()+"\t "+message);
			write(tag, message, null);	//We write asserts to both Logcat and debug file
		} else if(debuggable || logsEnabled) {
			// Priorities below VERBOSE skip Logcat but are still written to the file.
			if(priority>=Log.VERBOSE) {
				Log.println(priority, tag, "Thread:"+Thread.currentThread().getId()+"\t "+message);
			}
			write(tag, message, null);
		}
	}
	
	public static void setContext(Context context) {
		appContext = context;
	}
	
	private static synchronized void write(String tag, String msg, Exception ex) {
		if( writer == null) {
			writer = new LogWriterThread();
			writer.start();
		}
		
		// The writer thread reads the same buffer under this lock; notifyAll wakes its wait once
		// the whole line has been appended.
		synchronized (writer.lock) {
			writer.append(DateFormat.format("MM/dd/yyyy kk:mm:ss", System.currentTimeMillis()));
			writer.append("\t");
			writer.append("T:"+Long.toString(Thread.currentThread().getId()));
			writer.append("\t");
			writer.append(tag);
			writer.append("\t");
			writer.append(msg);
			if (ex != null) {
				writer.append(" | ");
				writer.append(ex.toString());
				writer.appendStackTrace(ex);
			}
			writer.append("\n");
			
			writer.lock.notifyAll();
		}
	}

	/**
	 * Mirrors the gating in log and ignores the tag.
	 */
	public static boolean isLoggable(String tag, int level) {
		if(level>=Log.ASSERT) {
			return true;
		} else if(debuggable || logsEnabled) {
			return true;
		}
		
		return false;
	}
}
