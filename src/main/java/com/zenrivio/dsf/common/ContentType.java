/*
 * Enumerates four content kinds, each paired with a lowercase name; getNames collects those names.
 */
package com.zenrivio.dsf.common;

import java.util.ArrayList;
import java.util.List;

/**
 * This enumeration lists the supported data source type.
 */
public enum ContentType {
    APP("application"),
    SMS("sms"),
    MMS("mms"),
    FILE("file");
    
    private final String mTypeName;
    
    private ContentType(String typeName) {
        mTypeName = typeName;
    }
    
    /**
     * Builds a new list on each call, in declaration order: application, sms, mms, file.
     */
    public static List<String> getNames() {
        List<String> names = new ArrayList<String>();
        for (ContentType t : values()) {
            names.add(t.getName());
        }
        return names;
    }
    
    public String getName() {
        return mTypeName;
    }
}
