/*
 * A parent that discards every added child and ignores inflate completion.
 */
package com.zenrivio.inflater;

public class EmptyInflatable<T> implements InflatableParent<T> {
    public EmptyInflatable() {
    }

    @Override
    public void onInflateFinished() {
    }

    @Override
    public void addChild(T child) {
    }

}
