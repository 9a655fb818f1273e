/*
 * Adds a malware detail and a list of rated risky URLs to a package reputation. The constructor
 * sets only the package name, and toString appends the detail and each URL's name and rating after
 * the base dump.
 */
package com.zenrivio.cloudscan.sync;

import java.util.List;

public class TrustReputation extends PackageReputation {
    public MalwareName trustDetail;
    public List<RatingURL> riskyUrls;

    public TrustReputation(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        String s = "====Trust Reputation\n";
        s += super.toString();
        if (trustDetail != null) {
            s += trustDetail.toString();
        }
        if (riskyUrls != null) {
            s += "==riskyURL: \n";
            for (RatingURL url : riskyUrls) {
                s += "url.name = " + url.name + "\n";
                s += "url.rating = " + url.rating + "\n";
            }
        }
        return s;
    }
}
