/*
 * Shared zero-length String array for callers needing an empty result.
 */
package com.zenrivio.utils;

public final class EmptyStrings {
    public static final String[] empty = new String[0];
}
