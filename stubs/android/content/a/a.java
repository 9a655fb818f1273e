/*
 * Stand-in for the obfuscated helper android.content.a.a that the fragments call on each
 * TypedArray they obtain. Its original is not to be had; it hands the array back unchanged.
 */
package android.content.a;

import android.content.res.TypedArray;

public final class a {
    public static TypedArray a(TypedArray array) {
        return array;
    }
}
