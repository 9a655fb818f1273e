package com.zenrivio.cloudscan.sync;

import java.util.List;

public class PrivacyReputation extends PackageReputation {
    public String summary;
    public int notable = 0;
    public int categoryScore = 0;
    public int categoryRating = 0;
    public List<ParsedItem> riskyLibs;
    /**
     * The whitelist flag of the app (1 listed, 0 not).
     */
    public int markets = 0;

    public PrivacyReputation(String pkgName) {
        this.pkgName = pkgName;
    }

    void setRiskLevel(int level) {
        markets = level;
    }

    @Override
    public String toString() {
        String s = "====Privacy Reputation\n";
        s += super.toString();
        s += "summary = " + summary + "\n";
        s += "notable = " + notable + "\n";
        s += "categoryScore = " + categoryScore + "\n";
        s += "categoryRating = " + categoryRating + "\n";
        s += "whitelist = " + markets + "\n";
        return s;
    }
}
