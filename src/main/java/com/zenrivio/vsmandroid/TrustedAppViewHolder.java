/*
 * Caches the views of one trusted-app row so a recycled row skips the findViewById lookups.
 */
package com.zenrivio.vsmandroid;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class TrustedAppViewHolder {
    final TrustedAppListAdapter owner;

    ImageButton deleteButton;
    ImageView icon;
    TextView appName;
    TextView packageName;

    TrustedAppViewHolder(TrustedAppListAdapter parent) {
        owner = parent;
    }
}
