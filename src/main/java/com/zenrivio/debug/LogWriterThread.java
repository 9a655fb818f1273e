/*
 * Background thread that drains a shared text buffer into log files, writing at most about once
 * every five seconds. Producers append under lock and then notify; run waits while the buffer is
 * empty, sleeps out the interval so more lines collect, opens a file chosen from the flags and the
 * buffer contents, takes and clears the buffer under lock, then writes and closes the file.
 */
package com.zenrivio.debug;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class is an thread that writes messages to a file.
 */
class LogWriterThread extends Thread {
	private final long minIntervalMs = 5000;
	private final long maxFileBytes = 1048576; //1 Megabyte
	private final int maxBackups = 10;
	
	private PrintWriter writer = null;
	
	private final long maxBufferChars = 10240;
	private StringWriter buffer;

	/**
	 * Producers must synchronize on this lock both while appending and when calling notifyAll.
	 */
	public Object lock;
	
	LogWriterThread() {
		buffer = new StringWriter(5120);
		lock = new Object();
	}
	
	@SuppressWarnings("deprecation")
	private PrintWriter openWriter() throws IOException {
		
		/* debugLogs are stored in the SDC if needed */
		if (DebugLog.debuggable) {
			File sdcard = Environment.getExternalStorageDirectory();

			// If external storage can't be written while debuggable, null is returned and the text
			// stays buffered for the next pass.
			if (sdcard.canWrite()) {
				File logLocation = new File(sdcard, "MMSMMS");
				if (!logLocation.exists()) {
					logLocation.mkdir();
				}
				
				String currentMessage = buffer.toString();
				// The whole pending batch goes to VSM.log if any line in it contains the marker.
				if (currentMessage.contains("VSMDebugLogs")){
					/* If message is from VirusScan, store it on VSM.log file. */
					return new PrintWriter(new FileWriter(logLocation + "/VSM.log", true));
				}
				else{
					rotateIfNeeded(logLocation);
					return new PrintWriter(new FileWriter(logLocation + "/MMS.log", true));
				}
			}
		}
		
		/* Otherwise only VirusScan logs go to the SDC, the rest to the internal memory */
		else {
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard.canWrite()) {
				File logLocation = new File(sdcard, "MMSMMS");
				if (!logLocation.exists()) {
					logLocation.mkdir();
				}
				
				String currentMessage = buffer.toString();
				if (currentMessage.contains("VSMDebugLogs")){
					/* If message is from VirusScan, store it on VSM.log file. */
					return new PrintWriter(new FileWriter(logLocation + "/VSM.log", true));
				}
			}
			
			/* Other messages are stored on the internal log file. */
			return new PrintWriter(new FileWriter(DebugLog.getLogFile(), true));
		}
		
		return null;
	}
	
	/**
	 * Example: once MMS.log exceeds 1048576 bytes, the backups shift up one index and MMS.log
	 * becomes MMS1.log, so the next open starts a new file.
	 */
	private void rotateIfNeeded(File logLocation) {
		File currentLog = new File(logLocation, "MMS.log");
		if (currentLog.exists() && currentLog.length() > maxFileBytes) {
			rotateBackups(logLocation);
			currentLog.renameTo(new File(logLocation, "MMS1.log"));
		}
	}
	
	private void rotateBackups(File location) {
		// Counts down so that MMS8 is renamed into MMS9 only after MMS9 has moved on.
		for (int i = maxBackups - 1; i >= 1; --i) {
			File backup = new File(location, "MMS" + i + ".log");
			if (backup.exists()) {
				backup.renameTo(new File(location, "MMS" + (i + 1) + ".log"));
			}
		}
		new File(location, "MMS" + maxBackups + ".log").delete();
	}
		
	public void append(CharSequence msg) {
		buffer.append(msg);
	}
	
	public void appendStackTrace(Exception ex) {
		ex.printStackTrace(new PrintWriter(buffer));
	}
	
	@Override
	public void run() {
		long lastopen = 0;
		
		while (true) {
			synchronized(lock) {
				if (buffer.getBuffer().length() == 0) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
				
				// Re-checks after waking, since an interrupt or a spurious wakeup can leave the
				// buffer empty.
				if( buffer.getBuffer().length() == 0 ) continue;
			}

			// Elapsed time since the last write: at 2000 ms the thread sleeps 3000 ms, and a
			// negative value from a clock change sleeps the full 5000. lastopen starts at 0, so
			// the first write is not delayed.
			long now = System.currentTimeMillis() - lastopen;
			if (now < minIntervalMs) {
				long sleepFor = now < 0 ? minIntervalMs : minIntervalMs - now; 
				try {
					sleep(sleepFor);
				} catch (InterruptedException e) {
				}			
			}
			
			try {
				writer = openWriter();
				if (writer != null) {
					String data = null;
					// The buffer is copied and cleared under the lock so that lines appended
					// during the file write are kept for the next pass.
					synchronized (lock) {
						data = buffer.toString();
						buffer.getBuffer().setLength(0);
					}
					writer.write(data);
					writer.flush();
					writer.close();
				}
			} catch (IOException e) {
				if (writer != null) {
					writer.flush();
					writer.close();
				}
				writer = null;
				Log.e("LoggingThread", "Could not write file " + e.getMessage());
			} finally {
				//Drop unwritten data once it exceeds 10240 characters
				if( buffer.getBuffer().length() > maxBufferChars ) {
					buffer.getBuffer().setLength(0);
				}
			}
			lastopen = System.currentTimeMillis();
		}
	}
}
