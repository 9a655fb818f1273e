package com.zenrivio.encryption;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AESEncryptionTest {
    private static final String KEY = "000102030405060708090a0b0c0d0e0f";

    @Test
    public void matchesAesCbcWithZeroIvAndZeroPaddingAsTheServerSendsIt() throws Exception {
        // Expected value made with: openssl enc -aes-128-cbc -K KEY -iv 0 -nopad | base64
        // over the text padded with NUL bytes to 16.
        assertEquals("dtDbvMVgTXEvc10bRbu4Gw==", AESEncryption.encrypt("vscan -id 7", KEY));
        assertEquals("vscan -id 7", AESEncryption.decrypt("dtDbvMVgTXEvc10bRbu4Gw==", KEY));
    }

    @Test(expected = Exception.class)
    public void refusesAKeyThatIsNotHexOfAnAesLength() throws Exception {
        AESEncryption.decrypt("dtDbvMVgTXEvc10bRbu4Gw==", "0001020304");
    }
}
