/*
 * Immutable record of one scan object and the threats found in it. The threat count is stored
 * apart from the array, getThreats hands out the stored array itself, and getName gives the
 * object's scheme, which ScanStatistics uses as the type key when it counts threats.
 */
package com.zenrivio.dsf.scan.core;

public final class ScanResult {
    final private ScanObj scanObj;
    final private Threat[] threats;
    final private int count;

    private ScanResult(final ScanObj obj, Threat[] detected, int threatCount) {
        scanObj = obj;
        threats = detected;
        count = threatCount;
    }

    public static ScanResult create(final ScanObj obj, Threat[] detected, int threatCount) {
        return new ScanResult(obj, detected, threatCount);
    }

    public ScanObj getScanObj() {
        return scanObj;
    }

    public Threat[] getThreats() {
        return threats;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return scanObj.getScheme();
    }
}
