/*
 * A minimal ScanObj that carries a scheme, a location and a display name into Threat.create. The
 * location holds a package name for app records, or a file path for file records.
 */
package com.zenrivio.vsm.infection;

import com.zenrivio.dsf.scan.core.ScanObj;

class LegacyScanObj extends ScanObj {

    private final String pkgName;
    private final String displayName;

    public LegacyScanObj(String scheme, String pkgName, String displayName) {
        super(scheme);
        this.pkgName = pkgName;
        this.displayName = displayName;
    }

    @Override
    public ScanObj.DataType getDataType() {
        // Content, identifier and data type have nothing behind them here, so these three methods
        // throw. Callers can use only the scheme, location and display name.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdentifier() {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] getContent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getLocation() {
        return pkgName;
    }
}
