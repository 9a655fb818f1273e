/*
 * Receives each inflated child in parse order, then one completion call.
 */
package com.zenrivio.inflater;

public interface InflatableParent<T> {
    public void onInflateFinished();
    public void addChild(T child);
}
