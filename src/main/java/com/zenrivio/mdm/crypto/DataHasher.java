/*
 * Hashes a string's bytes with a native helper and returns the digest as Base64, or null when
 * hashing yields nothing.
 */
package com.zenrivio.mdm.crypto;

import com.zenrivio.encryption.Base64Utils;
import com.zenrivio.utils.JniHelper;

public class DataHasher
{
    public static String hashToString(String strID)
    {
        byte[] hashed;
        // getBytes uses the platform default charset, so the hash of non-ASCII input depends on
        // it.
        hashed = JniHelper.hashData(strID.getBytes());
        if (hashed != null)
        {
            return Base64Utils.encodeToString(hashed, 2);
        }
        else
        {
            return null;
        }
    }
}
