/*
 * Menu entry that shows an about dialog. navigate() builds the message from the short app name,
 * the installed version when the lookup works, and the about text. It then shows the message with
 * an OK button handled by AboutDialogListener. onInit sets the title, icon and order used by the
 * menu.
 */
package com.zenrivio.mdm.application;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.fragment.toolkit.MenuFragment;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.mdm.MdmStrings;

public class MenuAboutFragment extends MenuFragment
{
    private void showAboutDialog()
    {
        Context context = getActivity();
        // If the fragment is not attached, getActivity() returns null and nothing is shown.
        if( context != null )
        {
            String header = context.getResources().getString(MdmStrings.mdm_short_app_name);
            try
            {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo( context.getPackageName(), 0 );

                if (info != null)
                {
                     // Two newlines separate the name and version from the about text. For
                     // example, a version of 2.1 gives a header of "<short name> 2.1" followed by
                     // a blank line.
                     header = header + " " + info.versionName + "\n\n";
                }
            }
            catch (Exception e)
            {
                // keep the header without a version on lookup failure
            }
            
            String msg = header + context.getResources().getString(MdmStrings.mdm_about_us_msg);
            DialogInterface.OnClickListener okay = new AboutDialogListener(this);
            
            new AlertDialogBuilder(context).setMessage(msg).setTitleResource(MdmStrings.mdm_menuitem_about)
                    .setNeutralButton(MdmStrings.mdm_ok, 1, okay).create().show();
        }
    }
    
    @Override
    protected void onInit(Activity activity)
    {
        super.onInit(activity);
        
        menuTitle = activity.getText(MdmStrings.mdm_menuitem_about);
        menuIconResId = DrawableIds.mdm_menuitem_about;
        // The order value 1081 is also used as the item id. The help entry uses 1080.
        menuOrder = 1081;
        menuItemId = menuOrder;
    }
    
    @Override
    public boolean navigate()
    {
        showAboutDialog();
        return true;
    }
}
