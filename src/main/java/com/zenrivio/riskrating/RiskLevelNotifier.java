package com.zenrivio.riskrating;

/**
 * Task class responsible for notifying observers that the overall risk level has changed.
 */
class RiskLevelNotifier implements Runnable {

	final RiskLevelManager manager;

	RiskLevelNotifier(RiskLevelManager mgr) {
		manager = mgr;
	}

	@Override
	public void run() {
		// Runs on the background handler. It clears the changed flag that scheduleNotify set, and
		// then calls the observers.
		manager.notifyObservers();
	}

}
