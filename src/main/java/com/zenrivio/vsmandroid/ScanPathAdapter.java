/*
 * Supplies the six rows of the scan path dialog list. Rows 0 to 4 use the master layout with a
 * radio button and a RadioClickListener. Row 5 uses the minor layout with a BrowseClickListener
 * that opens the folder browser. Each row's texts come from two string arrays indexed by entry
 * index, and its checked or enabled state comes from preference.filterSetting.code. Changing that
 * code and notifying the adapter therefore redraws the selection.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrivio.res.ArrayResources;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;

class ScanPathAdapter extends BaseAdapter {
         public ScanPathAdapter(CustomScanFilePreference _preference, Context context) {
            super();
            
            preference = _preference;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Builds or recycles one row; p arrives as the list position and becomes the entry index
         * used for the arrays, the holder and the selection code.
         */
        public View getRowView(int p, View convertView, ViewGroup parent, int panelId, int panelLayout, View.OnClickListener handler){
            ViewHolder holder = null;
            final Resources resources = preference.getContext().getResources();
            
            // Entries 1 and 3 are shown in swapped order
            if(p == 1){
                // Example: list position 1 shows array entry 3 and stores 3 as its position, so
                // clicking it sets the code to 3.
                p = 3;
            }
            else if(p == 3){
                p = 1;
            }
            
            // Is the panel inflated earlier?
            View rowView;
            // A recycled view is reused only when its id matches the wanted panel, because master
            // and minor rows come from different layouts.
            if(convertView != null && convertView.getId() == panelId){
                // Re-use the same panel
                holder = (ViewHolder)convertView.getTag();
                rowView = convertView;
            }
            else{
                // Need a new panel
                rowView = inflater.inflate(panelLayout, null);
                
                // Retrieve references
                holder = new ViewHolder(this);
                holder.button = rowView.findViewById(ViewIds.button);
                holder.summary1 = (TextView)rowView.findViewById(ViewIds.summary1);
                holder.summary2 = (TextView)rowView.findViewById(ViewIds.summary2);
                holder.title = (TextView)rowView.findViewById(ViewIds.title);
                rowView.setTag(holder);
            }
            // Set on every bind because a recycled holder may have served another entry;
            // RadioClickListener reads it as the new code.
            holder.position = p;

            rowView.setTag(holder);
            rowView.setOnClickListener(handler);

            // Fill with text resources
            String[] titles = resources.getStringArray(ArrayResources.vsm_array_scan_pathes_title);
            String[] summaries = resources.getStringArray(ArrayResources.vsm_array_scan_pathes_summary);
            holder.title.setText(titles[p]);
            holder.summary1.setText(summaries[p]);

            // We may need this for custom scanning path
            if(p == 4){
                holder.summary2.setVisibility(View.VISIBLE);
                // Appends the stored custom folder path from filterSetting.message after a fixed
                // label.
                holder.summary2.setText(resources.getString(StringIds.vsm_custom_scan_folder_summary_ex) + " " + preference.filterSetting.message);
            }
            else {
                holder.summary2.setVisibility(View.GONE);
            }
            
            if(panelId == ViewIds.master_panel){
                // Master panel may hold radio button, the check state reflects the state of the preference.
                ((RadioButton)holder.button).setChecked(preference.filterSetting.code == p);
            }
            else {
                // The sub path panel is only enabled while the custom folder entry is selected
                boolean enabled = preference.filterSetting.code == 4;
                // The browse row stays greyed out until entry 4 is chosen; the rebind that a
                // RadioClickListener click triggers re-enables it.
                rowView.setEnabled(enabled);
                holder.title.setEnabled(enabled);
                holder.summary1.setEnabled(enabled);
                holder.button.setEnabled(enabled);
            }
            
            return rowView;
        }
        
        @Override
        public int getCount() {
                // Fixed at six, so both string arrays must hold at least six entries, since row 5
                // also reads index 5.
                return 6;
        }
        
        @Override
        public Object getItem(int position) {
        	return position;
                    }

        @Override
        public long getItemId(int position) {
                return position;
                    }

        @Override
        public View getView(int p, View convertView, ViewGroup parent) {
            if(preference.hostFragment != null){
            }
            if(p == 5){
                return getRowView(p, convertView, parent, ViewIds.minor_panel, Layout.file_scan_pref_dialog_minor, new BrowseClickListener(this));
            }
            else {
                return getRowView(p, convertView, parent, ViewIds.master_panel, Layout.file_scan_pref_dialog_master, new RadioClickListener(this));
            }

        }

        final CustomScanFilePreference preference;

        private LayoutInflater inflater;
    }
