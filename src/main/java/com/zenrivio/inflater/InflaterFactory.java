package com.zenrivio.inflater;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Interface for customizing the inflation of XML content.
 * 
 */
public interface InflaterFactory<T> {
    /**
     * Loads the view represented by the specified name.
     * @param name The view name.
     * @param attrs The XML attributes.
     * @return The created view or null to have the inflater
     * try to load the view by class name.
     */
    public T createView(String name, Context context, AttributeSet attrs);
}
