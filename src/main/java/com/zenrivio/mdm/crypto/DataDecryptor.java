/*
 * Decrypts Base64 ciphertext in strKey with the Base64 key in session through a native helper and
 * returns the plaintext as text, or null if any step yields null.
 */
package com.zenrivio.mdm.crypto;

import com.zenrivio.encryption.Base64Utils;
import com.zenrivio.utils.JniHelper;

public class DataDecryptor
{
    public static String decrypt(String strKey, String session) 
    {
        byte[] sesKey = Base64Utils.decode(session, 2);
        if (sesKey == null) return null;
        
        byte[] enc_data = Base64Utils.decode(strKey, 2);
        if (enc_data == null) return null;
        enc_data = JniHelper.decryptData(enc_data, sesKey);
        
        if (enc_data != null)
        {
            // The bytes become a String in the platform default charset.
            return new String(enc_data);
        }
        else
        {
            return null;
        }
    }
}
