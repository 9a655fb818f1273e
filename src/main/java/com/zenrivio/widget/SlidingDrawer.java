package com.zenrivio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Platform sliding drawer that can be asked to lay itself out again.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {
    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateLayout() {
        requestLayout();
    }
}
