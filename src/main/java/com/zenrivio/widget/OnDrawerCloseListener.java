package com.zenrivio.widget;

/**
 * Told when a SlidingDrawer has closed.
 */
public interface OnDrawerCloseListener extends android.widget.SlidingDrawer.OnDrawerCloseListener {
}
