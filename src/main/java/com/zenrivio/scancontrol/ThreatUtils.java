/*
 * Converts scan-core threats into connection-manager types. createInfectedItem and createThreat
 * choose the item shape from the threat's scheme: a URI-and-name item for files and apps, or a
 * three-string item for SMS and MMS. toThreatInfo maps the threat type to a numeric level, and
 * truncate caps the message strings at 256 characters. createThreat combines these with an app
 * reputation code into a connmgr Threat, or returns null when no item can be built.
 */
package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.mdm.connmgr.InfectedItem;
import com.zenrivio.mdm.connmgr.StatusCode;
import com.zenrivio.mdm.connmgr.IPCSecurityLog2;
import com.zenrivio.vsm.message.MessageThreatInfo;

public class ThreatUtils {

    /**
     * Equals 253, so a truncated string is 253 characters plus "..." for exactly 256.
     */
    private static final int PREFIX_LENGTH = 256 - "...".length(); 

    public static InfectedItem createInfectedItem(Context context, Threat threat) {
        InfectedItem infectedItem = null;
        String schemeName = threat.getScheme();
        // Item types: 2 for apps, 0 for files
        if (ContentType.APP.getName().equalsIgnoreCase(schemeName)) {
            infectedItem = new InfectedItem(threat.getUri(), threat.getName(), 2);
        } else if (ContentType.FILE.getName().equalsIgnoreCase(schemeName)) {
            infectedItem = new InfectedItem(threat.getUri(), threat.getName(), 0);
        } else if (ContentType.SMS.getName().equalsIgnoreCase(schemeName)
                || ContentType.MMS.getName().equalsIgnoreCase(schemeName)) {


            // Each message field is truncated on its own, so each may be up to 256 characters.
            String smsPhone = truncate(MessageThreatInfo.getSmsPhone(context, threat));

            String phone = truncate(MessageThreatInfo.getPhone(context, threat));

            String msg = truncate(MessageThreatInfo.getMessage(context, threat));

            infectedItem = new InfectedItem(smsPhone, 
                    phone, 
                    msg);
        }

        return infectedItem;
    }

    public static IPCSecurityLog2 toThreatInfo(Threat t) {
        // Level 1 also covers Malware, Other and any type not listed, since their branches leave
        // it unchanged.
        int level = 1;

        if (t.getType().equals(Threat$Type.Exploit)) {
            level = 7;
        } else if (t.getType().equals(Threat$Type.Malware)) {
        } else if (t.getType().equals(Threat$Type.Phishing)) {
            level = 4;
        } else if (t.getType().equals(Threat$Type.Trojan)) {
            level = 6;
        } else if (t.getType().equals(Threat$Type.Virus)) {
            level = 5;
        } else if (t.getType().equals(Threat$Type.PUP)) {
            level = 3;
        } else if (t.getType().equals(Threat$Type.Spam)) {
            level = 2;
        } else if (t.getType().equals(Threat$Type.Suspicious)) {
            level = 8;
        } else if (t.getType().equals(Threat$Type.Other)) {
        }

        IPCSecurityLog2 threatInfo = new IPCSecurityLog2(t.getCategory(),
                t.getDetail(),
                level);

        return threatInfo;
    }

    public static String truncate(String str) {
        if(str != null && str.length() > 256) {
            // Example: a 300-character string becomes its first 253 characters plus "...", 256 in
            // total; strings of 256 characters or fewer pass through unchanged, and null stays
            // null.
            str = str.substring(0, PREFIX_LENGTH) + "..."; 
        }
        return str;
    }

    public static com.zenrivio.mdm.connmgr.Threat createThreat(Context context,
            Threat t) {
        StatusCode statusCode = null;
        InfectedItem infectedItem = null;

        IPCSecurityLog2 threatInfo = ThreatUtils.toThreatInfo(t);

        // Matching here is case-sensitive, so a scheme that differs only in case reaches the final
        // else, is logged, and yields a null Threat.
        if (t.getScheme().equals(ContentType.FILE.getName())) {
            infectedItem = new InfectedItem(t.getUri(), t.getName(),
                    0);
        } else if (t.getScheme().equals(ContentType.APP.getName())) {
            infectedItem = new InfectedItem(t.getUri(), t.getName(),
                    2);

            // Reputation is attached only to app threats; a zero or unparseable rating leaves
            // statusCode null.
            String rating = t.getExtra("ThreatMeta.McRepRating");
            if (rating != null) {
                try {
                    int ir = Integer.parseInt(rating);
                    if (0 != ir)
                        statusCode = new StatusCode(ir);
                } catch (NumberFormatException e) {

                }
            }
        } else if (t.getScheme().equals(ContentType.SMS.getName())
                || t.getScheme().equals(ContentType.MMS.getName())) {

            infectedItem = createSmsInfectedItem(context, t);
        } else {
            LoggerHolder.verbose(
                    "ThreatUtils",
                    "t.getInfectedObjType() = " + t.getScheme());
        }

        com.zenrivio.mdm.connmgr.Threat threat = null;
        if (infectedItem != null) {
            threat = new com.zenrivio.mdm.connmgr.Threat(infectedItem,
                    threatInfo, statusCode);

        }

        return threat;
    }

    private static InfectedItem createSmsInfectedItem(Context context, Threat t) {
        InfectedItem infectedItem = null;
        String[] objects = MessageThreatInfo.getMessageFields(context, t);

        // Fewer than three fields gives a null item, and so a null Threat from createThreat.
        if (objects.length < 3)
            return infectedItem;

        infectedItem = new InfectedItem(truncate(objects[0]), truncate(objects[1]), truncate(objects[2]));
        return infectedItem;
    }
}
