/*
 * Caches a log row's time and contents views, stored as the row's tag so a recycled row needs no
 * view lookups.
 */
package com.zenrivio.vsmandroid;

import android.widget.TextView;

public class LogViewHolder {
	final LogAdapter adapter;
	TextView timeView;
	TextView contentsView;
	
	protected LogViewHolder(LogAdapter adapter) {
		this.adapter = adapter;
	}
}
