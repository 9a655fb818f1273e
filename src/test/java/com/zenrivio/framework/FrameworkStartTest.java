package com.zenrivio.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenrivio.license.LicenseManager;
import com.zenrivio.mdm.application.EMMApplication;
import com.zenrivio.storage.StorageManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkStartTest {
    @Test
    public void appStartRegistersEveryManagerAndTheDeclaredChildren() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EMMApplication);
        Framework framework = Framework.getInstance(app);
        for (int i = 0; i < 200 && !framework.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(framework.isInitialized());
        for (String name : new String[] {"mfe.attributes", "mfe.storage", "mfe.sustention", "mfe.messaging",
                "mfe.mls", "mfe.command", "mfe.activity_plugin", "mfe.component", "devicepush-factory"}) {
            assertNotNull(name, framework.getComponent(name));
        }
        // From res/xml/framework.xml, and the EMM licence control from the application's provider.
        assertNotNull(((StorageManagerImpl) framework.getComponent("mfe.storage")).getStorage("debug"));
        assertEquals("Security", ((LicenseManager) framework.getComponent("mfe.mls")).getProductId());
    }
}
