package com.zenrivio.dsf.scan.impl;

import static org.junit.Assert.assertEquals;

import com.zenrivio.dsf.scan.core.ScanObj;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileEnumeratorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linksAreFollowedToTheirTargetsAndLoopsSkipped() throws Exception {
        File root = tmp.newFolder("root");
        File outside = tmp.newFolder("outside");
        new File(root, "a.txt").createNewFile();
        new File(outside, "b.txt").createNewFile();
        Files.createSymbolicLink(Paths.get(root.getPath(), "out"), Paths.get("../outside"));
        Files.createSymbolicLink(Paths.get(root.getPath(), "loop"), Paths.get("loop"));
        FileEnumerator files = new FileEnumerator(RuntimeEnvironment.getApplication(), root.getPath());
        files.open();
        Set<String> found = new TreeSet<String>();
        while (files.hasNext()) {
            ScanObj obj = files.next();
            found.add(obj.getIdentifier());
        }
        Set<String> expected = new TreeSet<String>();
        expected.add(new File(root, "a.txt").getCanonicalPath());
        expected.add(new File(outside, "b.txt").getCanonicalPath());
        assertEquals(expected, found);
    }
}
