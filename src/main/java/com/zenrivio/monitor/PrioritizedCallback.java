package com.zenrivio.monitor;

/**
 * Pairs a callback with its ordering key. Equality and hash use only the callback, so a removal
 * matches whatever priority was stored.
 */
class PrioritizedCallback implements Comparable<PrioritizedCallback> {
    final TopAppCallback callback;
    final int priority;

    public PrioritizedCallback(TopAppCallback callback, int priority) {
        this.callback = callback;
        this.priority = priority;
    }

    /**
     * A smaller value sorts first. TopAppMonitor stores negated priorities, so higher priorities
     * end up first.
     */
    public int comparePriority(PrioritizedCallback anotherTopAppCallback) {
        return this.priority - anotherTopAppCallback.priority;
    }

    @Override
    public int compareTo(PrioritizedCallback o) {
        return comparePriority(o);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        return (o instanceof PrioritizedCallback)
                        && callback.equals(((PrioritizedCallback) o).callback);
    }

    @Override
    public int hashCode() {
        return callback.hashCode();
    }
}
