/*
 * Shows the trusted list's entries as rows with package name, app label and icon, plus a delete
 * button whose click starts the uninstall prompt. Views are recycled through TrustedAppViewHolder.
 * Each bind rewrites the text, icon, button tag and click listener, and picks a background by the
 * row's place in the list.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.infection.PackageUtils;
import com.zenrivio.vsm.graphics.IconUtils;

class TrustedAppListAdapter extends BaseAdapter {
    final TrustedListView owner;
    private LayoutInflater  inflater;

    public TrustedAppListAdapter(TrustedListView ownerView, Context context){
        owner   = ownerView;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return owner.threats.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entry; TrustedAppDeleteListener reads owner.threats
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to BaseAdapter, which reports one view type for every row.
        return super.getItemViewType(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TrustedAppViewHolder holder;
        if(null == convertView) {
            view = inflater.inflate(Layout.vsm_trusted_app_list_item, null);
            holder = new TrustedAppViewHolder(this);
            holder.icon = (ImageView) view.findViewById(ViewIds.trusted_app_list_app_icon);
            holder.appName = (TextView)view.findViewById(ViewIds.trusted_app_list_item_appname);
            holder.packageName = (TextView)view.findViewById(ViewIds.trusted_app_list_item_pkgname);
            holder.deleteButton = (ImageButton)view.findViewById(ViewIds.trusted_app_list_delete_icon);
            view.setTag(holder);
        } else {
            view   = convertView;
            holder = (TrustedAppViewHolder)view.getTag();
        }

        // Each bind reads the entry by position, so the position must be below
        // owner.threats.size(), which is the count getCount reports.
        String name = owner.threats.get(position).name;
        holder.packageName.setText(name);
        holder.appName.setText(PackageUtils.getAppLabel(owner.appContext, name));
        holder.icon.setImageDrawable(IconUtils.getAppIcon(owner.appContext, name));
        holder.deleteButton.setFocusable(true);
        holder.deleteButton.setClickable(true);
        // The position is re-tagged on every bind; otherwise a recycled button would carry the row
        // index it was first shown at.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new TrustedAppDeleteListener(this));
        // With 2 entries, position 0 gets the first background and 1 gets the last; the mid
        // background is used only from 3 entries up.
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
