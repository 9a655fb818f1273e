package com.zenrivio.monitor;

/**
 * Holds one pid's watcher, the refresh generation that last used it, and when it was last
 * restarted.
 */
class PidRecord {
    ProcessPriorityWatcher watcher;
    int generation;
    long lastCheckMs;
}
