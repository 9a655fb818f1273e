/*
 * Parses a string written in a positional base whose digits are the characters of a fixed
 * alphabet, picked by a configuration flag, and returns it as an int.
 */
package com.zenrivio.utils;

import android.content.Context;

import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.ConfigManager.Configuration;
import com.ixsarix.exceptions.OverflowException;

public class BaseNumbers {

    public static int parseBaseNumber(String numberString) throws OverflowException {
        String baseString;
        
        // Each character's digit value is its position in the chosen alphabet, and the base is the
        // alphabet's length.
        if (ConfigManager.getInstance((Context) null).getBooleanConfig(Configuration.USE_BASE_100))
            baseString = "!;#$&+0123456789=?@ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
        else
            baseString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        
        // Only values above Integer.MAX_VALUE are rejected; the long result lets that check run
        // before the narrowing cast.
        long result = parseInBase(numberString, baseString);
        if (result > Integer.MAX_VALUE)
            throw new OverflowException("Number too large for a 32 bit int.");
        
        return (int) result;
    }

    /**
     * Sums each character's alphabet index times the base raised to its place; with the
     * 64-character alphabet, "BA" gives 1*64 + 0 = 64, and an empty string gives 0.
     */
    private static long parseInBase(String numString, String baseString) {
        int base = baseString.length();
        long result = 0;
        for (int i = 0; i < numString.length(); i++) {
            int pos = baseString.indexOf(numString.charAt(i));
            long multiple = (long) Math.pow(base, numString.length() - i - 1);
            result += (long) pos * multiple;
        }
        return result;
    }
    
}
