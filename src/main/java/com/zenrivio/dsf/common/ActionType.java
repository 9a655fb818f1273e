package com.zenrivio.dsf.common;

/**
 * This enum lists the types of actions required to handle
 * detected threat.
 */
public enum ActionType {
    /**
     * getName returns the lower-case label given here, which may contain a space.
     */
    CheckVanished("check vanished"),
    Delete("delete"),
    Trust("trust"),
    Clean("clean"), 
    Repair("repair"),
    Quarantine("quarantine");
    
    private final String mTypeName;
    
    private ActionType(String typeName) {
        mTypeName = typeName;
    }

    public String getName() {
        return mTypeName;
    }
}
