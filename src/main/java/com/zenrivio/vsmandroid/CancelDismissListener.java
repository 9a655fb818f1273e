/*
 * Handles a dialog being cancelled, for example by a back press or an outside touch, by dismissing
 * that same dialog.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
  
    CancelDismissListener(CustomScanFilePreference _preference) {
        preference = _preference;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        
    }

    final CustomScanFilePreference preference;


}
