package com.zenrivio.concurrent;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background work comes from two sources: a fixed ring of three looper threads reached through
 * Handlers, and a growable executor for one-off tasks.
 */
public class BackgroundWorker {
	/**
	 * Thread pool executor
	 */
	private static ThreadPoolExecutor executor = null;
	
	/**
	 * Store handlers which attach to background worker threads.
	 */
	private static Handler[] handlers = new Handler[3];
	
	/**
	 * Index of next will be picked handler.
	 */
	private static int nextIndex = 0;
	
	/**
	 * Get next available handler which attach to a background worker thread.
	 * 
	 * @return Handler Next available Handler
	 */
	public static synchronized Handler getHandler() {
		// Round-robin over the three slots; for example calls 0, 1, 2, 3 use slots 0, 1, 2, 0.
		int index = (nextIndex++) % 3;
		Handler handler = handlers[index];
		// A slot is empty on first use or after its thread died and released it; a new looper
		// thread is then created.
		if(handler==null) {
			PersistentThread thread = new PersistentThread("BackgroundWoker-PersistentThread-"+String.valueOf(index));
			thread.setDaemon(true);
			thread.start();
			
			// HandlerThread.getLooper() blocks until the started thread has prepared its looper,
			// so the handler is never built on a null looper.
			handler = new MeasurableHandler(thread.getLooper());
			handlers[index] = handler;
		}
		
		return handler;
	}
	
	/**
	 * Submits a Runnable task for execution and returns a Future
	 * representing that task. The Future's <tt>get</tt> method will
	 * return <tt>null</tt> upon <em>successful</em> completion.
	 *
	 * @param task the task to submit
	 * @return a Future representing pending completion of the task,
	 * @throws RejectedExecutionException if the task cannot be
	 *         scheduled for execution
	 * @throws NullPointerException if the task is null
	 */
	public static Future<?> submit(Runnable task) {
		return getExecutor().submit(task);
	}
	
	/**
	 * Submits a Runnable task (with specified priority) for execution and returns a Future
	 * representing that task. The Future's <tt>get</tt> method will
	 * return <tt>null</tt> upon <em>successful</em> completion.
	 *
	 * @param task the task to submit
	 * @param priority the priority of the task
	 * @return a Future representing pending completion of the task,
	 * @throws RejectedExecutionException if the task cannot be
	 *         scheduled for execution
	 * @throws NullPointerException if the task is null
	 */
	public static Future<?> submitWithPriority(Runnable task, int priority) {
		// The Future's get() returns null, because PriorityCallable wraps the runnable with a null
		// result.
		return getExecutor().submit(new PriorityCallable<Object>(task,priority));
	}
	
	public static synchronized ExecutorService getExecutor() {
		if(executor==null) {
			// No core threads, no upper limit, idle threads end after 60 seconds; the
			// SynchronousQueue holds nothing, so each task goes to an idle thread or a new one.
			executor = new BackgroundExecutor(0, Integer.MAX_VALUE,60L, TimeUnit.SECONDS,
        			 new SynchronousQueue<Runnable>(), new WorkerThreadFactory());
		}
		
		return executor;
	}
	
	/**
	 * Release the Handler. It's only called by child thread of Backgroud worker. 
	 */
	static synchronized void releaseHandler(Thread thread) {
		for(int i=0; i<3; i++) {
			Handler handler = handlers[i];
			if(handler.getLooper().getThread()==thread) {
				handlers[i] = null;
				break;
			}
		}
	}
}
