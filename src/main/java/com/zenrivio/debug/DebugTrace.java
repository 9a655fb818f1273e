package com.zenrivio.debug;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.RunnableFuture;

/**
 * Every method records nothing; start methods return 0 and end methods ignore their arguments, so
 * trace calls cost almost nothing.
 */
public class DebugTrace {
	/**
	 * Trace the performance of a piece of code.
	 * 
	 * @return The timestamp of the start time
	 */
    public static long startTrace() {
        return 0;
    }
    
    /**
     * End the trace of the performance of a piece of code
     * 
     * @param start timestamp of the start time
     */
    public static void endTrace(long start) {

    }
    
	/**
	 * Trace the dispatching of handler.
	 * 
	 * @param handler The handler which dispatching message
	 * @param msg the Message object dispatching
	 * @return the timestamp of start time
	 */
	public static long startDispatchTrace(Handler handler, Message msg) {
		return 0;
	}
	
	/**
	 * End trace the dispatching of handler.
	 * 
	 * @param handler The handler which dispatching message
	 * @param msg the Message object dispatching
	 * @param start the timestamp of start time
	 */
	public static void endDispatchTrace(Handler handler, Message msg, long start) {
	}
	
	/**
	 * Trace the execute of some code section.
	 * @param section a text description of execute section
	 * @return the timestamp of start time
	 */
    public static long startSectionTrace(String section) {
        return 0;
    }
    
    /**
     * End trace the execute of some code section.
     * @param section a text description of execute section
     * @param start the timestamp of start time
     */
    public static void endSectionTrace(String section, long start) {
    }
    
	/**
	 * Trace the execution of a task.
	 * 
	 * @param task The RunnableFuture object to be traced 
	 * @return the timestamp of start time
	 */
	public static <T> long startTaskTrace(RunnableFuture<T> task) {
		return 0;
	}
	
	/**
	 * End trace the execution of a task.
	 * 
	 * @param task The RunnableFuture object to be traced 
	 * @param start the timestamp of start time
	 */
	public static <T> void endTaskTrace(RunnableFuture<T> task, long start) {
	}
}
