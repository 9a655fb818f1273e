package com.zenrivio.AmazonDevicePush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Xml;

import com.zenrivio.framework.Framework;
import com.zenrivio.DeviceMessaging.DevicePushFactory;
import com.zenrivio.command.DefaultCommandManager;
import com.zenrivio.framework.ComponentProvider;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.command.HttpCommandService;
import com.zenrivio.command.ServerCommandFactory;
import com.zenrivio.standin.CommandServer;
import com.zenrivio.wsstorage.ConfigCache;
import com.zenrivio.wsstorage.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushCommandTest {
    private static final String KEY = "00112233445566778899aabbccddeeff";

    /** Runs the ADM broadcasts through the manifest receiver into the handler service. */
    private void deliver(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(AmazonPushMessageHandler.class, intent).create()
                    .startCommand(0, 1);
        }
    }

    /** The two managers of ManagerProvider that this job uses, with their framework.xml children. */
    private static ComponentProvider provider(final Application app, String url) throws Exception {
        final DefaultCommandManager commands = new DefaultCommandManager(app);
        commands.addChild(new ServerCommandFactory(app, null));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<s url=\"" + url + "\"/>"));
        parser.next();
        commands.addChild(new HttpCommandService(app, Xml.asAttributeSet(parser)));
        DevicePushFactory.getInstance(app).addChild(new AmazonPushHandlerFactory(app, null));
        return new ComponentProvider() {
            public String getComponentName(String name) {
                return null;
            }
            public Collection<Object> getChildren(String name) {
                return Collections.emptyList();
            }
            public Collection<ManagedComponent> getManagers() {
                return Arrays.<ManagedComponent>asList(commands, DevicePushFactory.getInstance(app));
            }
        };
    }

    @Test
    public void pushedCommandRunsOnceAndReplayedOrWronglyKeyedOnesAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        new ConfigCache(app).insertConfigValue("ENC_KEY", "STRING", KEY);
        CommandServer server = new CommandServer(0, "zr", KEY, 3);
        try {
            // Initialising devicepush-factory registers with ADM; the token reaches the server as "UU".
            Framework.getInstance(app).initialize(provider(app, server.getUrl()), 0);
            deliver(app);
            String upload = server.take(5000);
            assertNotNull(upload);
            assertTrue(upload.startsWith("UU -pkt64 "));

            String message = server.encode("uu -id 7");
            assertTrue(server.push(app, message));
            deliver(app);
            assertEquals("uu -id 7", server.take(5000));

            server.push(app, message);
            deliver(app);
            CommandServer other = new CommandServer(0, "zr", "ffeeddccbbaa99887766554433221100", 3);
            server.push(app, other.encode("uu -id 9"));
            other.stop();
            deliver(app);
            assertNull(server.take(1500));
        } finally {
            server.stop();
        }
    }
}
