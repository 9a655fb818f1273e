package com.zenrivio.vsm.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void mergeAddsMissingKeysAndKeepsSetValues() throws Exception {
        String path = new File(dir.getRoot(), "vsmapp.cfg").getPath();
        new ConfigStore(path).setValue("SETTINGS", "OasSwitch", "false");
        File defaults = dir.newFile("defaults.cfg");
        FileWriter w = new FileWriter(defaults);
        w.write("[SETTINGS]\nOasSwitch=true\nOssSwitch=true\n");
        w.close();

        new ConfigStore(path).load(defaults.getPath());

        ConfigStore reopened = new ConfigStore(path);
        assertEquals("false", reopened.getValue("SETTINGS", "OasSwitch"));
        assertEquals("true", reopened.getValue("SETTINGS", "OssSwitch"));
    }
}
