/*
 * Closes the launcher when its license dialog is cancelled: it dismisses the dialog and then
 * finishes the launcher activity.
 */
package com.zenrivio.mdm.application;

import android.content.DialogInterface;

class LauncherCancelListener implements DialogInterface.OnCancelListener
{
    final MDMLauncher launcher;
    LauncherCancelListener(MDMLauncher launcher)
    {
        this.launcher = launcher;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        launcher.finish();
    }
}
