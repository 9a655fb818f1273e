/*
 * Menu entry that shows an About dialog with the product id, app version and feedback text. The
 * alert builder is configured once per fragment and then reused. Each createDialog call builds a
 * new Dialog from it and attaches the shared key listener. navigate() requests dialog id 1, and
 * createDialog ignores the id it receives.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.toolkit.MenuFragment;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.StringIds;

public class AboutMenu extends MenuFragment {
    private final static String TAG = "AboutMenu";
    private final static DialogInterface.OnKeyListener keyListener =  new AboutDialogKeyListener();
    private final static DialogInterface.OnClickListener clickListener = new AboutDialogClickListener();

    private AlertDialogBuilder dialog = null;

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    private String getVersionName() {
        String version = "";
        try {
            final Activity activity = getActivity();
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerHolder.warn(TAG, "getVersion()", e);
        }

        return version;
    }


    @Override
    protected Dialog createDialog(final int id) {
        // Builder setup happens only on the first call; later dialogs reuse its title, message and
        // button.
        if(dialog == null) {
            dialog = new AlertDialogBuilder(getActivity());
            dialog.setTitleResource(StringIds.about_title);
            dialog.setMessage(getString(StringIds.about_msg,
                    new LicenseManagerDelegate(getActivity()).getProductId(),
                    getVersionName(),
                    getText(StringIds.about_feedback_url)));
            dialog.setCancelable(true);
            dialog.setNeutralButton(StringIds.btn_ok, 1, clickListener);
        }

        final Dialog dialogToShow = dialog.create();
        // Set on each new Dialog, since the listener belongs to the Dialog rather than to the
        // builder.
        dialogToShow.setOnKeyListener(keyListener);
        return dialogToShow;
    }

    @Override
    public boolean navigate() {
        return showDialog(1);
    }

}
