package com.zenrivio.mdm.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataCryptoTest {
    @Test
    public void hashIsTheBase64OfTheDigest() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest("device-42".getBytes());
        assertEquals(Base64.encodeToString(digest, Base64.NO_WRAP), DataHasher.hashToString("device-42"));
    }

    @Test
    public void dataDecryptsOnlyWithTheMatchingKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        String data = Base64.encodeToString(cipher.doFinal("payload".getBytes()), Base64.NO_WRAP);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        assertEquals("payload", DataDecryptor.decrypt(data, key));
        String other = Base64.encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        assertNull(DataDecryptor.decrypt(data, other));
        assertNull(DataDecryptor.decrypt(data, ""));
    }
}
