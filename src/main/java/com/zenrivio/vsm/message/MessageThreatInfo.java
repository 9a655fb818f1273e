package com.zenrivio.vsm.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;

/**
 * Details of an SMS/MMS threat. The threat is named "id:date:part" and its description holds the
 * address the message had when it was scanned; the rest is read from the message provider.
 */
public final class MessageThreatInfo {
    private MessageThreatInfo() {
    }

    /** The address recorded when the message was found. */
    public static String getSmsPhone(Context context, Threat threat) {
        return threat.getDescription();
    }

    /** The address of the message in the provider, null once it is gone. */
    public static String getPhone(Context context, Threat threat) {
        if (ContentType.MMS.getName().equals(threat.getScheme())) {
            // type 137 is the sender of an MMS
            return query(context, Uri.parse("content://mms/" + id(threat) + "/addr"), "address", "type=137");
        }
        return query(context, Uri.parse("content://sms/" + id(threat)), "address", null);
    }

    /** The text of the message in the provider (the subject of an MMS), null once it is gone. */
    public static String getMessage(Context context, Threat threat) {
        if (ContentType.MMS.getName().equals(threat.getScheme())) {
            return query(context, Uri.parse("content://mms/" + id(threat)), "sub", null);
        }
        return query(context, Uri.parse("content://sms/" + id(threat)), "body", null);
    }

    /** Recorded address, current address and text. */
    public static String[] getMessageFields(Context context, Threat threat) {
        return new String[] { getSmsPhone(context, threat), getPhone(context, threat),
                getMessage(context, threat) };
    }

    private static String id(Threat threat) {
        return threat.getName().split(":")[0];
    }

    private static String query(Context context, Uri uri, String column, String selection) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { column }, selection, null, null);
            return (cursor != null && cursor.moveToFirst()) ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
