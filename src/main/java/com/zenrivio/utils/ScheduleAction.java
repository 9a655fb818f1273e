package com.zenrivio.utils;

/**
 * A repeating alarm entry of ScheduleManager. Entries are equal when their keys are equal.
 */
class ScheduleAction {
	final String key;
	long triggerTime;
	long interval;
	long lastRun;

	ScheduleAction(String key, long triggerTime, long interval, long lastRun) {
		this.key = key;
		this.triggerTime = triggerTime;
		this.interval = interval;
		this.lastRun = lastRun;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ScheduleAction) && key.equals(((ScheduleAction) o).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
