/*
 * Menu entry that opens the help screen. onInit sets its title, icon and order, and navigate()
 * starts the help action intent.
 */
package com.zenrivio.mdm.application;

import android.app.Activity;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.fragment.toolkit.MenuFragment;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.mdm.MdmStrings;

public class MenuHelpFragment extends MenuFragment
{
    @Override
    protected void onInit(Activity activity)
    {
        super.onInit(activity);
        
        menuTitle = activity.getText(MdmStrings.mdm_menuitem_help);
        menuIconResId = DrawableIds.mdm_menuitem_help;
        menuOrder = 1080;
        menuItemId = menuOrder;
    }
    
    @Override
    public boolean navigate()
    {
        // Returns true after starting the activity, so the tap counts as handled.
        startActivity(IntentUtils.createActionIntent(getActivity(), "mcafee.intent.action.help"));
        return true;
    }
}
