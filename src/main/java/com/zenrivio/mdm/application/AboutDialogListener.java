/*
 * Dismisses the about dialog when its button is clicked and does nothing else; the fragment it
 * receives is only stored.
 */
package com.zenrivio.mdm.application;

import android.content.DialogInterface;

class AboutDialogListener implements DialogInterface.OnClickListener
{
    final MenuAboutFragment fragment;
    AboutDialogListener(MenuAboutFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
