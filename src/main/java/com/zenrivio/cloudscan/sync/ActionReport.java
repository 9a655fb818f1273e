package com.zenrivio.cloudscan.sync;

/**
 * One row of act_rep: what the user did with a rated app. actionFlags: 1 privacy keep, 2 privacy
 * uninstall, 4 trust keep, 8 trust uninstall.
 */
public class ActionReport {
    public int actionFlags;
    public String hash;
    public long size;
    public String packageName;
    public int version;
}
