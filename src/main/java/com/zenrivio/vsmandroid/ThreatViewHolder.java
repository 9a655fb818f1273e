/*
 * Holds one threat row's views and its current position; getView rewrites the position on every
 * bind so the row's checkbox listener finds the right threat.
 */
package com.zenrivio.vsmandroid;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ThreatViewHolder {
    final ThreatListAdapter owner;

    int position;
    View ratingBar;
    CheckBox checkBox;
    TextView objectText;
    TextView virusText;
    ImageView icon;
    ImageView detailsIcon;

    public ThreatViewHolder(ThreatListAdapter parent) {
        owner = parent;
    }
}
