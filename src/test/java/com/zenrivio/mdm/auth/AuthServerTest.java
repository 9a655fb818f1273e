package com.zenrivio.mdm.auth;

import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenrivio.encryption.AESEncryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthServerTest {
    @Test
    public void aMalformedVendorKeyIsRefusedAtTheGate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthServer server = new AuthServer(context);
        String session = server.getSessionKey();
        // Encrypted with the session key as a client does, but not an 88-character vendor key.
        assertNull(server.resolveVendorKey(AESEncryption.encrypt("not-a-vendor-key", session)));
        assertNull(server.resolveVendorKey(null));
    }
}
