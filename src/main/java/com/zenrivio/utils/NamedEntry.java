/*
 * UpdateRequest that also carries name2; two entries are equal only when name2 matches and the
 * inherited fields compare equal.
 */
package com.zenrivio.utils;

import com.zenrivio.vsm.sdk.UpdateRequest;

public class NamedEntry extends UpdateRequest {
    public final String name2;

    public NamedEntry(String name2, int fileType, String name, String version) {
        super(fileType, name, version);
        this.name2 = name2;
    }

    @Override
    public boolean equals(Object o) {
        // Other UpdateRequest types are never equal to a NamedEntry, even with matching fields.
        if (o instanceof NamedEntry) {
            NamedEntry _o = (NamedEntry)o;
            return this.name2.equals(_o.name2) && super.equals(o);
        }
        return false;
    }
}
