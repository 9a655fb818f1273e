/*
 * Start-up activity that checks the "vsm" license once in onCreate. With a valid license it
 * forwards to the main action and closes itself. Otherwise it shows a dialog whose close button
 * and cancel both finish the activity through LauncherOkListener and LauncherCancelListener.
 */
package com.zenrivio.mdm.application;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.zenrivio.app.BaseActivity2;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.mdm.MdmStrings;

public class MDMLauncher extends BaseActivity2
{
    public MDMLauncher()
    {
        super(2);
    }

    private void ensureMenuRebuildTask()
    {
        // finish() runs right after the new activity is started, so the launcher does not stay in
        // the back stack.
        startActivity(IntentUtils.createActionIntent(this, "mcafee.intent.action.main"));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LicenseManagerDelegate licenseMgr = new LicenseManagerDelegate(getApplicationContext());
        if( licenseMgr.isValidLicense("vsm") )
        {
            ensureMenuRebuildTask();
        }
        else
        {
            showDialog(1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogId)
    {
        // The dialogId is ignored, so every id gets the same license-invalid dialog; onCreate only
        // requests id 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setMessage(MdmStrings.mdm_license_invalidate);
        builder.setTitle(MdmStrings.app_name);
        builder.setPositiveButton(MdmStrings.btn_close, new LauncherOkListener(this));
        builder.setOnCancelListener(new LauncherCancelListener(this));
        
        return builder.create();
    }
}
