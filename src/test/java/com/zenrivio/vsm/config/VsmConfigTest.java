package com.zenrivio.vsm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VsmConfigTest {
    @Test
    public void installsPackagedDefaultsAndTellsListenersOfWrites() {
        VsmConfig config = VsmConfig.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(config.getBoolean("SETTINGS", "OasSwitch", false));

        final List<String> heard = new ArrayList<String>();
        config.addListener(new ConfigChangeListener() {
            @Override
            public void onSettingChanged(String key, String value) {
                heard.add(key + "=" + value);
            }
        });
        config.putString("SETTINGS", "ScanAction", "1");
        assertEquals("[ScanAction=1]", heard.toString());
        assertEquals(1, config.getInt("SETTINGS", "ScanAction", 0));
    }
}
