package com.zenrivio.riskrating;

import android.content.Context;
import android.os.Handler;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.license.LicenseListener;
import com.zenrivio.license.LicenseManagerDelegate;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Class for tracking the overall security rating of the device.
 */
public class RiskLevelManager extends Observable implements LicenseListener {

	private static RiskLevelManager instance = null;

	private RiskLevelManager(Context appCtx) {
		appContext = appCtx;
		handler = BackgroundWorker.getHandler();
	}

	/**
	 * Returns the singleton instance of the risk level manager.
	 * @param appCtx The application context.
	 * @return The risk level manager singleton instance.
	 */
	public static synchronized RiskLevelManager getInstance(Context appCtx) {
		// Only the first caller's context is kept. Context arguments on later calls are ignored.
		if(null==instance) {
			instance = new RiskLevelManager(appCtx);
			new LicenseManagerDelegate(appCtx).addListener(instance);
		}
		return instance;
	}

	/**
	 * The caller must hold this object's monitor. With a license count of exactly 2 the level is
	 * forced to Risk. Otherwise it is the highest ordinal among the sources, or Safe when there
	 * are none.
	 */
	private void recomputeLevel() {
		RiskLevel oldValue = currentLevel;

		LicenseManagerDelegate lm = new LicenseManagerDelegate(appContext);
		if(2 == lm.getLicenseCount()) {
			if(RiskLevel.Risk != currentLevel)
				currentLevel = RiskLevel.Risk;
		}
		else {
			currentLevel = RiskLevel.Safe;
			for(Map.Entry<String,RiskLevel> level : levelsBySource.entrySet()) {
				if(level.getValue().ordinal()>currentLevel.ordinal())
					currentLevel = level.getValue();
			}
		}

		// Observers are told only about actual changes.
		if(oldValue!=currentLevel) scheduleNotify();
	}

	private void scheduleNotify() {
		// The changed flag also marks a pending notification. While one is queued, further changes
		// share it instead of posting again. notifyObservers clears the flag when it runs.
		if(!hasChanged()) {
			setChanged();
			handler.post(notifyTask);
		}
	}

	/**
	 * Returns the current security level of the device.
	 * @return The security level of the device.
	 */
	public RiskLevel getCurrentLevel() {
		synchronized(this) {
			return currentLevel;
		}
	}

	/**
	 * Removes notification for the specified risk level source.
	 * @param source The name of the source.
	 */
	public void removeLevel(String source) {
		synchronized(this) {
			RiskLevel oldValue = levelsBySource.remove(source);
			// A source that was not present also forces a recompute.
			if( (null==oldValue) ||
				(oldValue.ordinal()==currentLevel.ordinal()) )
				recomputeLevel();
		}
	}

	/**
	 * Notifies the risk level manager that a source has changed its risk level.
	 * @param source The name of the source.
	 * @param newLevel The new risk level being reported.
	 */
	public void putLevel(String source, RiskLevel newLevel) {
		synchronized(this) {
			RiskLevel oldValue = levelsBySource.put(source, newLevel);

			// A new or raised level can only raise the overall level, so one compare is enough. A
			// lowered level needs a full recompute only if the old value matched the current
			// maximum. An unchanged level does nothing.
			if( (null==oldValue) || (newLevel.ordinal()>oldValue.ordinal()) ) {
				if(newLevel.ordinal()>currentLevel.ordinal()) {
					currentLevel = newLevel;
					scheduleNotify();
				}
			}
			else if(oldValue.ordinal()>newLevel.ordinal()) {
				if(oldValue.ordinal()==currentLevel.ordinal())
					recomputeLevel();
			}
		}
	}

	@Override
	public void onLicenseChanged() {
		synchronized(this) {
			recomputeLevel();
		}
	}

	private RiskLevel currentLevel = RiskLevel.Safe;
	private final Context appContext;
	private final Handler handler;
	private final HashMap<String, RiskLevel> levelsBySource = new HashMap<String,RiskLevel>();
	private final Runnable notifyTask = new RiskLevelNotifier(this);
}
