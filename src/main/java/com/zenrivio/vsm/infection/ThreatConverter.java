/*
 * Turns a cloud TrustReputation for a package into an app Threat, or returns null when the
 * reputation gives no threat. buildThreat takes the type and name from trustDetail when it carries
 * a type, and otherwise derives them from the rating. toThreatType maps the numeric code, and
 * buildThreatName makes up a name when none is given. The app label is looked up through
 * PackageUtils at build time.
 */
package com.zenrivio.vsm.infection;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.cloudscan.sync.TrustReputation;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;

public class ThreatConverter {
    // Maps the numeric threat type codes (1..8) to threat types
    public static Threat$Type toThreatType(int type) {
        switch (type) {
        case 1:
            return Threat$Type.Malware;
        case 2:
            return Threat$Type.Spam;
        case 3:
            return Threat$Type.PUP;
        case 4:
            return Threat$Type.Phishing;
        case 5:
            return Threat$Type.Virus;
        case 6:
            return Threat$Type.Trojan;
        case 7:
            return Threat$Type.Exploit;
        case 8:
            return Threat$Type.Suspicious;
        }
        return Threat$Type.Other;
    }
    
    public static Threat buildThreat(Context appContext, TrustReputation trustRep, int recommendation) {
        String pkgName = trustRep.pkgName;
        String containerType = ContentType.APP.getName();
        
        int malType;
        String category;
        String name;
        
        // A trustDetail type of -1 means the detail has no type, so the rating decides instead. A
        // detail with a type but an empty name gets a generated name and no category.
        if (null != trustRep.trustDetail && trustRep.trustDetail.type != -1) {
            malType = trustRep.trustDetail.type;
            if (!TextUtils.isEmpty(trustRep.trustDetail.name)) {
                name = trustRep.trustDetail.name;      
                category = trustRep.trustDetail.detail;
            } else {
                name = buildThreatName(trustRep.trustDetail.type, pkgName);
                category = null;
            }
        } else {
            // Rating 3 is treated as type 8 (Suspicious) and rating 4 as type 1 (Malware). Any
            // other rating leaves name null, so no threat is built.
            switch (trustRep.rating) {
            case 3:
                malType = 8;
                name = buildThreatName(malType, pkgName);
                category = null;
                break;
            case 4:
                malType = 1;
                name = buildThreatName(malType, pkgName);
                category = null;
                break;
            default:
                name = null;
                malType = 0;
                category = null;
                break;
            }
        }
        
        // A null name, from an unhandled rating or from buildThreatName rejecting the type, makes
        // the whole result null. The path argument is passed as an empty string.
        return (null != name) ? Threat.create(
                containerType, 
                pkgName, 
                toThreatType(malType),
                name, 
                category, 
                "",
                recommendation,
                PackageUtils.getAppLabel(appContext, pkgName)) : null;
    }
    
    public static String buildThreatName(int type, String obj) {
        // Only codes 1 to 8 with a non-empty obj get a name. Zero, out-of-range codes and an empty
        // obj give null.
        if (type <= 0 || type > 8 || TextUtils.isEmpty(obj)) {
            return null;
        }
        Threat$Type threatType = toThreatType(type);
        // Appends the first five characters of the decimal hashCode of obj to the type name. For
        // example, a hash of 123456789 adds "12345". A negative hash keeps its minus sign among
        // those five characters.
        return threatType.getName() + Integer.toString(obj.hashCode()).substring(0, 5); 
    }
}
