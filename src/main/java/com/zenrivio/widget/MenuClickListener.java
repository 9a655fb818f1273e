package com.zenrivio.widget;

import android.view.MenuItem;

/**
 * Receives clicks on the items of a MenuBar.
 */
public interface MenuClickListener {
    void onMenuItemClick(MenuItem item);
}
