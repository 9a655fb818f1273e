/*
 * Generates random hexadecimal key strings for 128, 192 or 256-bit sizes and offers a string-level
 * call into AESEncryption.
 */
package com.zenrivio.mdm.crypto;

import com.zenrivio.encryption.AESEncryption;

import java.security.SecureRandom;
import java.util.Random;

public class SymmetricCrypto
{
    public static synchronized String generateKey(int size) throws Exception
    {
        // Any other size throws before any random data is drawn.
        if (size != 128 && size != 192 && size != 256)
        {
            throw new Exception("Incorrect length");
        }

        Random random = new SecureRandom();

        String mcd = "abc0123456789def";

        String result = "";

        // one hex character per 4 bits of key size
        int skip = size/4;
        // For example 128 gives 32 characters and 256 gives 64, each drawn uniformly by
        // SecureRandom from the sixteen in mcd.
        while (skip-- != 0)
        {
            result += mcd.charAt(random.nextInt(mcd.length()));
        }

        return result;
    }

    public static String aesEncrypt(String session, String data) throws Exception
    {
        return AESEncryption.decrypt(session, data);
    }

}
