/*
 * Parent that keeps added children in insertion order and offers a per-child hook for subclasses.
 */
package com.zenrivio.inflater;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;

public class InflatableGroup<T> implements Inflatable, InflatableParent<T> {
    protected final LinkedList<T> children = new LinkedList<T>();

    public InflatableGroup(Context context, AttributeSet attrs) {
    }

    public void onChildAdded(T child) {
    }

    @Override
    public void onInflateFinished() {
    }

    @Override
    public void addChild(T child) {
        // Stored first, so onChildAdded already finds the child in children.
        children.add(child);
        onChildAdded(child);
    }
}
