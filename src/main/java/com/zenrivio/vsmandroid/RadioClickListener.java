/*
 * Handles a click on a master row of the scan path list. It checks the row's radio button and
 * stores the row's entry index as the selected code. It then has the dialog's list adapter rebind
 * every row.
 */
package com.zenrivio.vsmandroid;

import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenrivio.res.ViewIds;

class RadioClickListener implements View.OnClickListener {
    RadioClickListener(ScanPathAdapter _adapter) {
        adapter = _adapter;
    }
    
    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder)v.getTag();
        ((RadioButton)holder.button).setChecked(true);
        // This is the entry index that ScanPathAdapter stored, already swapped for rows 1 and 3.
        adapter.preference.filterSetting.code = holder.position;
        
        // Update the parent list
        Dialog hostDialog = adapter.preference.getDialog();
        ListView list = (ListView)hostDialog.findViewById(ViewIds.list);
        BaseAdapter listAdapter = (BaseAdapter)list.getAdapter();
        listAdapter.notifyDataSetChanged();
    }

    final ScanPathAdapter adapter;
}
