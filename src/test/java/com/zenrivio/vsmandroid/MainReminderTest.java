package com.zenrivio.vsmandroid;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenrivio.vsm.config.VsmConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainReminderTest extends VsmScreenBase {
    @Test
    public void reminderShowsWhileProtectionIsPartlyOffUntilNoThanks() throws Exception {
        VsmConfig.getInstance(app).putString("SETTINGS", "OasSwitch", "false");
        startMain();
        assertTrue(dialogShows("Auto-scan is limited"));
        click("Done");
        assertTrue(dialogShows("Remind me later to turn on full protection?"));
        click("No, thanks");
        assertTrue(!dialogShows(""));

        back();
        startMain();
        assertTrue(!dialogShows(""));
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }
}
