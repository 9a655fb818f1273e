package com.zenrivio.vsmandroid;

import android.content.Intent;
import android.view.View;

import com.zenrivio.app.IntentUtils;

class BrowseClickListener implements View.OnClickListener {

    BrowseClickListener(ScanPathAdapter _adapter) {
        adapter = _adapter;
    }
    
    /**
     * Opens FileExplorer at the filesystem root. The result goes to settingsFragment under request
     * code defaultLevel, and hostFragment must be set.
     */
    @Override
    public void onClick(View v) {
        // Launch the file browser to select a folder
        Intent intent = IntentUtils.createIntent(adapter.preference.getContext(), FileExplorer.class);
        
        // Initial setting for the intent
        intent.putExtra("fileType", (byte)2);
        intent.putExtra("startDir", "/");
        
        // Start file exploring
        adapter.preference.hostFragment.startActivityFromFragment(adapter.preference.settingsFragment, intent, CustomScanFilePreference.defaultLevel);
    }

    final ScanPathAdapter adapter;
}
