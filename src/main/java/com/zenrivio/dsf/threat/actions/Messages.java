package com.zenrivio.dsf.threat.actions;

import android.net.Uri;

import com.zenrivio.dsf.scan.core.Threat;

/**
 * A message threat is named "id:date:part" (MessageScanObj.getLocation); its provider row is
 * content://sms/id or content://mms/id.
 */
final class Messages {
    private Messages() {
    }

    static Uri uriOf(Threat threat) {
        String id = threat.getName().split(":")[0];
        return Uri.parse("content://" + threat.getScheme() + "/" + id);
    }
}
