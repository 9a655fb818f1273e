/*
 * Pairs an app with its trust and privacy reputations and a result code. updateAppInfo copies
 * devIds, dexHashes, type and version into the existing appInfo, which must be non-null, and
 * toString skips null parts.
 */
package com.zenrivio.cloudscan.sync;

/**
 * Class represents the result of a scan.
 */
class ScanResult {
    public TrustReputation reputation;
    public PrivacyReputation cloudInfo;
    public AppInfo appInfo;
    public int result;

    public void updateAppInfo(AppInfo updated) {
        appInfo.devIds = updated.devIds;
        appInfo.dexHashes = updated.dexHashes;
        appInfo.type = updated.type;
        appInfo.version = updated.version;
    }

    @Override
    public String toString() {
        String s = "======Response app\n";
        s += "result = " + result + "\n";
        if (appInfo != null) {
            s += appInfo.toString();
        }
        if (reputation != null) {
            s += reputation.toString();
        }
        if (cloudInfo != null) {
            s += cloudInfo.toString();
        }
        return s;
    }
}
