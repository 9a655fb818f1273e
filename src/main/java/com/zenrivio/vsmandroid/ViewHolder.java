/*
 * Caches a scan path row's views and its entry index, so a recycled row needs no lookups.
 */
package com.zenrivio.vsmandroid;

import android.view.View;
import android.widget.TextView;

class ViewHolder{
    ViewHolder(ScanPathAdapter _adapter){
        adapter = _adapter;
    }
    
    final ScanPathAdapter adapter;
    
    int position;
    View button;
    TextView title;
    TextView summary1;
    TextView summary2;
}
