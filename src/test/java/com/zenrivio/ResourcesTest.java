package com.zenrivio;

import static org.junit.Assert.assertEquals;

import com.zenrivio.res.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void pinnedIdsResolveToTheBuildsResources() {
        assertEquals("app_name",
                RuntimeEnvironment.getApplication().getResources().getResourceEntryName(StringIds.app_name));
    }
}
