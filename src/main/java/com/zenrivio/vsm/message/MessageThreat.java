package com.zenrivio.vsm.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;

/**
 * What the log and the alerts show of an SMS/MMS threat. The threat is named "id:date:part"; a
 * part other than 0 is an MMS attachment, whose description holds the attachment's name.
 */
public final class MessageThreat {
    private MessageThreat() {
    }

    /** The subject of the message (the text of an SMS), null once it is gone. */
    public static String getTitle(Context context, Threat threat) {
        return MessageThreatInfo.getMessage(context, threat);
    }

    /** The address the message came from. */
    public static String getSender(Context context, Threat threat) {
        return isAttachment(context, threat) ? MessageThreatInfo.getPhone(context, threat)
                : MessageThreatInfo.getSmsPhone(context, threat);
    }

    /** The text of the message; for an MMS its text part. Null once it is gone. */
    public static String getBody(Context context, Threat threat) {
        if (!ContentType.MMS.getName().equals(threat.getScheme())) {
            return MessageThreatInfo.getMessage(context, threat);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://mms/part"),
                    new String[] { "text" }, "mid=? AND ct=?",
                    new String[] { threat.getName().split(":")[0], "text/plain" }, null);
            return (cursor != null && cursor.moveToFirst()) ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isAttachment(Context context, Threat threat) {
        String[] parts = threat.getName().split(":");
        return ContentType.MMS.getName().equals(threat.getScheme()) && parts.length > 2
                && !"0".equals(parts[2]);
    }
}
