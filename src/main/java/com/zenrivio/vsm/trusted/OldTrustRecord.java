/*
 * Holds one pkgName/familyName row read from the old trustedPUPTable during a database upgrade,
 * before it is rewritten as a trusted record.
 */
package com.zenrivio.vsm.trusted;

/**
 * The old-version trusted record
 */
public class OldTrustRecord {
    final TrustedPupDb owner;
    public String pkgName = null;
    public String familyName = null;

    public OldTrustRecord(TrustedPupDb owner, String pkgName, String familyName){
        this.owner = owner;
        this.pkgName = pkgName;
        this.familyName = familyName;
    }
}
