package com.zenrivio.vsm.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenrivio.cloudscan.sync.TrustReputation;
import com.zenrivio.vsm.VSMSdkRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cloud ratings run from 1 (clean) to 4 (malware): the threat manager reads them on that scale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReputationScaleTest {
    @Test
    public void highRatingsAreMaliciousLowOnesSafe() {
        Context context = RuntimeEnvironment.getApplication();
        VirusScanMgr.getInstance(context).init(new VSMSdkRegistrar(context, null));
        ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(context).getService("sdk:ThreatMgr");
        TrustReputation malware = new TrustReputation("com.example.bad");
        malware.rating = 4;
        TrustReputation clean = new TrustReputation("com.example.good");
        clean.rating = 1;

        assertTrue(threatMgr.isMalicious(malware));
        assertFalse(threatMgr.isSafe(malware));
        assertTrue(threatMgr.isSafe(clean));
        assertFalse(threatMgr.isMalicious(clean));
    }
}
