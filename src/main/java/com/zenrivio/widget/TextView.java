package com.zenrivio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The view a layout's dotless TextView tag names.
 */
public class TextView extends android.widget.TextView {
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
