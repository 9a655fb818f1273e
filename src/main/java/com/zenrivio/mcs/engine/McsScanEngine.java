/*
 * Singleton that owns the scan worker threads and three queues: priority scans, background scans
 * and engine tasks. initEnv must supply a context and configs before getInstance first builds the
 * engine; the constructor sets the COOP policy and queues a version refresh. Each submission calls
 * rebalanceThreads, which sizes the pool from the queued work and the policy target, and
 * setActiveThreads then starts, revives or stops the numbered workers to match.
 */
package com.zenrivio.mcs.engine;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.engine.ConfigAtom;
import com.zenrivio.engine.Infection;
import com.zenrivio.engine.MCSVersion;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class McsScanEngine {

	private McsScanEngine() {
		setResPolicy(SysResPolicy.COOP);
		startVersionRefresh();
	}

	/**
	 * Counts outside 0..cpuCount are ignored. Slots 1..count get a running worker, new or revived,
	 * and higher slots are asked to stop.
	 */
	private synchronized void setActiveThreads(int count) {
		if ((count < 0) || (count > cpuCount)) {
			return;
		}

		int tp;
		ScanWorker worker;
		synchronized (workerThreads) {
			for (int i = 1; i <= cpuCount; i++) {
				worker = workerThreads.get(i);
				if (i <= count) {
					if (worker == null) {
						worker = new ScanWorker(this, i);
						worker.start();
						workerThreads.put(i, worker);
					} else {
						worker.cancelStop();
					}

					// Priority scans run with a raised thread priority
					tp = basePriority;
					// The raise applies to every active worker, and it reverts to basePriority at
					// the first rebalance after the priority queue is empty.
					if (priorityQueue.size() > 0) {
						tp = Thread.NORM_PRIORITY + 2;
					}
					if (tp != worker.getPriority()) {
						worker.setPriority(tp);
						LoggerHolder.info(TAG, "Changed thread priority for [" + worker.getName() + "] to " + tp);
					}
				} else {
					if (worker != null) {
						worker.requestStop();
					}
				}
			}
		}
	}

	/**
	 * Null arguments are ignored, which leaves getInstance to throw; the application context is
	 * kept rather than ctx.
	 */
	public synchronized static void initEnv(Context ctx, ConfigAtom[] configs) {
		if (ctx == null || configs == null) {
			return;
		}
		appContext = ctx.getApplicationContext();
		configAtoms = configs;
	}

	void dispatchStatus(ScanObj obj, String status) {
		ScanListener cb = (ScanListener)obj.getProperty("McsScanEngine.ScanCB");
		if (cb != null) {
			cb.onScanStatus(obj, status);
		}

		for (ScanListener li : scanListeners.toArray()) {
			li.onScanStatus(obj, status);
		}
	}

	void dispatchInfections(ScanObj obj, Infection[] infections) {
		ScanListener cb = (ScanListener)obj.getProperty("McsScanEngine.ScanCB");
		if (cb != null) {
			cb.onInfections(obj, infections);
		}

		for (ScanListener li : scanListeners.toArray()) {
			li.onInfections(obj, infections);
		}
	}

	public static synchronized McsScanEngine getInstance() {
		if (instance == null) {
			if (appContext == null || configAtoms == null) {
				throw new IllegalStateException("Call initEnv first");
			}

			instance = new McsScanEngine();
		}
		return instance;
	}

	/**
	 * From API 17 the runtime count is used; older releases count the sysfs cpu entries that
	 * CpuFileFilter accepts, and any failure, such as a null listing, keeps 1.
	 */
	public static int getCpuCount() {
		int result = 1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			result = Runtime.getRuntime().availableProcessors();
		} else {
			try {
				File dir = new File("/sys/devices/system/cpu/");
			    File[] files = dir.listFiles(new CpuFileFilter());
			    result = files.length;
			} catch (Exception ex) {
				// keep the default of one CPU
			}
		}

		return result;
	}

	/**
	 * With targetThreads 2: 25 queued items exceed the threshold of 20, so ideal is 2. With 3
	 * items ideal is 1, but with 2 workers present it becomes min(current, target) = 2, so running
	 * workers are kept while work remains. With 0 items ideal is 0.
	 */
	final synchronized void rebalanceThreads() {
		int tasks = backgroundQueue.size() + priorityQueue.size() + pendingTasks.size();
		int current = countActiveThreads();

		int ideal = (tasks > overloadThreshold)
			? targetThreads
			: ((tasks > 0) ? 1 : 0);

		if (ideal > 0) {
			if (ideal < current) {
				ideal = (current > targetThreads) ? targetThreads : current; 
			}
		}
		// One more worker is added when priority scans or tasks wait alongside background scans;
		// e.g. ideal 2 becomes 3.
		if (priorityQueue.size() + pendingTasks.size() > 0 &&
				backgroundQueue.size() > 0 && current > 0) {
			++ideal;
			LoggerHolder.info(TAG, "Overload thread will start.");
		}

		setActiveThreads(ideal);
	}

	/**
	 * Counts occupied slots, including workers that have only been asked to stop.
	 */
	private synchronized int countActiveThreads() {
		int count = 0;
		synchronized (workerThreads) {
			for (int i = 1; i <= cpuCount; i++) {
				if (workerThreads.get(i) != null) {
					++count;
				}
			}
		}
		return count;
	}

	private void startVersionRefresh() {
		EngineTask refresh = new VersionRefreshTask(this);
		submitTask(refresh);
	}

	public String getVersion() {
		// Empty until all three parts are known, then engine, XLM and SDB versions joined by dots.
		if (mcsVersion == null || mcsVersion.getEngVer() == null ||
				mcsVersion.getXLMVer() == null || mcsVersion.getSDBVer() == null) {
			return "";
		}
		return new StringBuilder(mcsVersion.getEngVer())
				.append('.')
				.append(mcsVersion.getXLMVer())
				.append('.')
				.append(mcsVersion.getSDBVer())
				.toString();
	}

	public synchronized void submitScan(ScanObj task) {
		// Positive flags go to the priority queue, ordered by ScanObjComparator; zero or negative
		// flags go to the background queue.
		if (task.getFlags() > 0) {
			priorityQueue.add(task);
			if (autoUpdate) {
				hasPending.set(true);
			}
		} else {
			backgroundQueue.add(task);
		}
		rebalanceThreads();
	}

	public static enum SysResPolicy {
		MIN, COOP, MAX
	}

	/**
	 * For 4 CPUs, cpuCount is 5: COOP gives 2, MAX gives 4 and MIN gives 1. The new target takes
	 * effect only at the next rebalance.
	 */
	public void setResPolicy(SysResPolicy policy) {
		resPolicy = policy;

		int target;
		switch (resPolicy) {
		case COOP:
			target = cpuCount / 2;
			if (target < 1) {
				target = 1;
			}
			break;
		case MAX:
			target = cpuCount - 1;
			break;
		default:
			target = 1;
			break;
		}
		targetThreads = target;
	}

	public synchronized void submitTask(EngineTask task) {
		pendingTasks.add(task);
		if (autoUpdate) {
			hasPending.set(true);
		}
		rebalanceThreads();
	}

	@Override
	public void finalize() {
		LoggerHolder.warn(TAG, "garbage collected");
	}

	static final String TAG = "McsScanEngine";

	private static McsScanEngine instance = null;
	static ConfigAtom[] configAtoms = null;
	static Context appContext = null;

	final ConcurrentLinkedQueue<EngineTask> pendingTasks = new ConcurrentLinkedQueue<EngineTask>();
	final PriorityBlockingQueue<ScanObj> priorityQueue = new PriorityBlockingQueue<ScanObj>(20, new ScanObjComparator(this));
	final ConcurrentLinkedQueue<ScanObj> backgroundQueue = new ConcurrentLinkedQueue<ScanObj>();
	private final ObjectCollection<ScanListener> scanListeners = new ArrayObjectList<ScanListener>(ScanListener.class);

	int targetThreads = 1;
	private int basePriority = Thread.NORM_PRIORITY;
	private SysResPolicy resPolicy = SysResPolicy.COOP;
	private int overloadThreshold = 20;
	int idleTimeoutMs = 5000;

	boolean autoUpdate = true;
	final AtomicBoolean hasPending = new AtomicBoolean(false);
	volatile MCSVersion mcsVersion = null;

	/**
	 * One more than the detected CPU count; worker slots are numbered 1 through this value.
	 */
	private final int cpuCount = getCpuCount() + 1;
	final SparseArray<ScanWorker> workerThreads = new SparseArray<ScanWorker>(cpuCount);
}
