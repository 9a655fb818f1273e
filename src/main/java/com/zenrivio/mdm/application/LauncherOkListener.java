/*
 * Closes the launcher when the license dialog's close button is pressed: it dismisses the dialog
 * and then finishes the launcher activity.
 */
package com.zenrivio.mdm.application;

import android.content.DialogInterface;

class LauncherOkListener implements DialogInterface.OnClickListener
{
    final MDMLauncher launcher;
    LauncherOkListener(MDMLauncher launcher)
    {
        this.launcher = launcher;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        launcher.finish();
    }
}
