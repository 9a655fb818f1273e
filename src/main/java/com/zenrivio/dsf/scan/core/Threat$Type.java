/*
 * Enumerates nine threat types, each with a display name and a severity falling from 90 to 10.
 * fromName maps a name back to its constant.
 */
package com.zenrivio.dsf.scan.core;

public enum Threat$Type {
    Exploit("Exploit", 90),
    Malware("Malware", 80),
    Phishing("Phishing", 70),
    Trojan("Trojan", 60),
    Virus("Virus", 50),
    PUP("PUP", 40),
    Spam("Spam", 30),
    Suspicious("Suspicious", 20),
    Other("Other", 10);
    
    private final String mTypeName;
    private final int mSeverity;
    
    private Threat$Type(String typeName, int severity) {
        mTypeName = typeName;
        mSeverity = severity;
    }
    
    /**
     * Case-sensitive linear search on getName; an unknown or null name yields null.
     */
    public static Threat$Type fromName(String typeName) {
        Threat$Type result = null;
        for (Threat$Type t : Threat$Type.values()) {
            if (t.getName().equals(typeName)) {
                result = t;
                break;
            }
        }
        return result;
    }

    public String getName() {
        return mTypeName;
    }
}
