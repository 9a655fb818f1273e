/*
 * Turns the activity's threat list into checkable rows. Each row shows a checkbox that mirrors
 * selectedThreats, the fields filled by bindThreatView, and a background chosen by the row's place
 * in the list. Row views are recycled through ThreatViewHolder, and each holder gets its
 * ThreatCheckChangeListener once, when the row is inflated.
 */
package com.zenrivio.vsmandroid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;

class ThreatListAdapter extends BaseAdapter {
    final AbstractThreatListActivity owner;

    ThreatListAdapter(AbstractThreatListActivity parent) {
        owner = parent;
    }

    public int getCount() {
        return owner.threats.size();
    }

    public Object getItem(int position) {
        return owner.getThreatAt(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a threat when the list changes.
        return position;
    }

    public int getItemViewType(int position) {
        // A single view type lets any recycled row be reused for any position.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ThreatViewHolder holder = null;
        if (null == convertView) {
            view = LayoutInflater.from(owner).inflate(Layout.vsm_alert_item, null);
            holder = new ThreatViewHolder(this);
            holder.position = position;
            holder.ratingBar = view.findViewById(ViewIds.app_rating_bar);
            holder.checkBox = (CheckBox)view.findViewById(ViewIds.listview_checkbox);
            holder.checkBox.setOnCheckedChangeListener(new ThreatCheckChangeListener(this, holder));
            holder.icon = (ImageView)view.findViewById(ViewIds.listview_image_icon);
            holder.objectText   = (TextView)view.findViewById(ViewIds.id_alert_object);
            holder.virusText = (TextView)view.findViewById(ViewIds.id_alert_virus);
            holder.detailsIcon = (ImageView)view.findViewById(ViewIds.details);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ThreatViewHolder)view.getTag();
            // The position must be refreshed before setChecked below, because setChecked can fire
            // the holder's listener, which looks the threat up by this position.
            holder.position = position;
        }
        Threat threat = owner.getThreatAt(position);
        if (null != threat) {
            // The box is set to the current selection state, so any listener call it fires repeats
            // that state and leaves selectedThreats unchanged.
            holder.checkBox.setChecked(owner.selectedThreats.contains(threat));
            owner.bindThreatView(threat, holder.ratingBar, holder.icon, holder.objectText, holder.virusText);
        }
        // With 3 threats, positions 0, 1 and 2 get the first, mid and last backgrounds; a lone
        // threat gets the single-entry background.
        if (1 == getCount()) {
            view.setBackgroundResource(DrawableIds.bg_entry_single);
        } else if (position == 0) {
            view.setBackgroundResource(DrawableIds.bg_entry_first);
        } else if (position == getCount() - 1) {
            view.setBackgroundResource(DrawableIds.bg_entry_last);
        } else {
            view.setBackgroundResource(DrawableIds.bg_entry_mid);
        }
        return view;
    }
}
