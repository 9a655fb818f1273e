package com.zenrivio.wsstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zenrivio.exceptions.UseConfigSpecificMethod;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigManagerTest {
    @Test
    public void unstoredSettingsReadAsDefaultsAndTheSequenceNumberIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager config = ConfigManager.getInstance(context);
        assertFalse(config.getBooleanConfig(Configuration.FORCE_LANG_AND_BRANDING));
        assertEquals(30, config.getIntConfig(Configuration.NET_REQUEST_TIMEOUT_SECS));
        assertEquals("3", config.getConfigValue(Configuration.SERVER_SEQ_NUM_LEN).getValue());

        config.setServerSeqNum(41);
        // Read back through the name_value table, not the cache.
        ConfigCache cache = new ConfigCache(context);
        assertEquals("41", cache.loadConfigValue("SERVER_SEQ_NUM").getValue());
        assertEquals(41L, config.getServerSeqNum());
    }

    @Test(expected = UseConfigSpecificMethod.class)
    public void typedSettingsAreNotHandedOutAsRawValues() throws Exception {
        ConfigManager.getInstance(RuntimeEnvironment.getApplication())
                .getConfigValue(Configuration.USE_BASE_100);
    }
}
