/*
 * Assigns a position level to each visible child that implements IntValueListener, so that first,
 * last, only and inner items can be told apart. The levels are recomputed in onStart and after
 * each onPage call. They are set only while autoSelectEnabled is true; onInflate2 reads that flag
 * from the first ListGroupFragment attribute.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.res.Styleable;

/**
 * Group fragment that tells its visible items where they stand in the list. 
 */
@SuppressWarnings("unchecked")
public class ListGroupFragment extends GroupFragment
{
    /**
     * When false, no levels are set and children keep whatever level they had.
     */
    protected boolean autoSelectEnabled = true; 	// Is auto selection enabled?
    
    /**
     * Marks visible items: 0 inner, 1 first, 2 last, 3 the only one.
     */
    private void updateItemPositions() {
        Object firstItem = null;
        Object lastItem = null;
        
        if (autoSelectEnabled) {
            // Each visible child first gets 0 while the first and last visible ones are
            // remembered. Hidden children are skipped and get no level.
            for (int i = 0, n = getEntryCount(); i < n; ++i) {
                final FragmentEntry entry = getEntry(i);
                if (!entry.isHidden()) {
                    lastItem = entry.getFragment();
                    if (firstItem == null) {
                        firstItem = lastItem;
                    }
                   
                    if (lastItem instanceof IntValueListener) {
                        ((IntValueListener)lastItem).setLevel(0);
                    }
                }
            }
           
            // Example: visible A, B, C give A 1, B 0 and C 2. A lone visible A gets 3. With no
            // visible child, nothing is set.
            if (lastItem != null) {
                if (lastItem == firstItem) {
                    if (firstItem instanceof IntValueListener) {
                        ((IntValueListener)firstItem).setLevel(3);
                    }
                }
                else {
                    if (firstItem instanceof IntValueListener) {
                        ((IntValueListener)firstItem).setLevel(1);
                    }
                    if (lastItem instanceof IntValueListener) {
                        ((IntValueListener)lastItem).setLevel(2);
                    }
                }
            }
        }
    }
    
    @Override
    public void onInflate2(final Activity activity, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate2(activity, attrs, savedInstanceState);
        
        final TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.ListGroupFragment));
        // A missing attribute keeps the current value, true by default.
        autoSelectEnabled = a.getBoolean(0, autoSelectEnabled);
        a.recycle();
    }
    
    @Override
    public void onPage(final FragmentEntry e) {
        super.onPage(e);
        updateItemPositions();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        updateItemPositions();
    }
}
