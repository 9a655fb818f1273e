/*
 * Adapts the LogFragment's logRecords list to a ListView, inflating vsm_log_record rows and
 * filling each one with an entry's date and message. Row views are reused through a LogViewHolder
 * kept in the view's tag. Each row's background drawable level is set from its position.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrivio.R;
import com.zenrivio.utils.LogEntry;

class LogAdapter extends BaseAdapter {
    final LogFragment fragment;

    LogAdapter(LogFragment logFragment) {
        fragment = logFragment;
    }


    @Override
    public int getCount() {
        return fragment.logRecords.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LogEntry; getView reads the entry from
        // fragment.logRecords instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogViewHolder holder;
        Activity ctx = fragment.getActivity();
        View view = null;
        // With no attached activity there is no inflater, so null is returned as the row view.
        if (ctx != null) {
            if (convertView == null) {
                LayoutInflater vi = ctx.getLayoutInflater();
                holder = new LogViewHolder(this);
                view = vi.inflate(R.layout.vsm_log_record, parent, false);
                holder.timeView = (TextView) view.findViewById(R.id.id_log_record_time);
                holder.contentsView = (TextView) view.findViewById(R.id.id_log_record_contents);
                // This is applied only when a row is first inflated; recycled rows keep the line
                // mode they were created with.
                if (fragment.emptyViewEnabled) {
                    // Restrict the contents to a single line
                    holder.contentsView.setSingleLine();
                }
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (LogViewHolder) view.getTag();
            }

            LogEntry logRecord = (LogEntry) fragment.logRecords.get(position);
            // A null entry or message leaves both text views as they were.
            if (logRecord != null && logRecord.message != null) {
                holder.timeView.setText(logRecord.date);
                holder.contentsView.setText(logRecord.message);
            }

            int count = getCount();
            Drawable bg = view.getBackground();
            // Background level by position: a lone row (position 0, count 1) gets 3, the first of
            // several rows gets 1, and every later row gets 0.
            if (position == 0) {
                if (count == 1) {
                    bg.setLevel(3);
                } else {
                    bg.setLevel(1);
                }
            } else {
                bg.setLevel(0);
            }
        }
        return view;
    }
}
