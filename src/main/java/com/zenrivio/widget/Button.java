package com.zenrivio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The view a layout's dotless Button tag names.
 */
public class Button extends android.widget.Button {
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
