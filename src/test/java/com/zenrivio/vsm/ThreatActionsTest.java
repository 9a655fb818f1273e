package com.zenrivio.vsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.dsf.threat.Action;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatRecord;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class ThreatActionsTest extends VsmAppBase {
    @Test
    public void foundThreatsAreListedThenDeletedOrTrusted() throws Exception {
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", EICAR);
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        Scans scans = new Scans();
        DeviceScanMgr scanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(app).getService("sdk:DeviceScanMgr");
        scanMgr.registerObserver(scans);
        OnDemandOptions options = VsmConfig.getInstance(app).getOnDemandOptions();
        options.packageScan = true;
        options.scanPathIndex = 4;
        options.scanPathReal = folder.getPath();
        scanMgr.startScan(ScanRequests.createScanRequest(app, "DeviceScanManual", options), null);
        waitFor(() -> scans.done.contains("DeviceScanManual"));

        ThreatMgr threatMgr = threatMgr();
        assertEquals(2, threatMgr.getThreatCount());
        List<String> done = Collections.synchronizedList(new ArrayList<String>());
        threatMgr.reportThreat(ActionType.Delete.getName(), threatMgr.getThreat("file://" + bad.getCanonicalPath()),
                null, (action, ok) -> done.add(action + ok));
        threatMgr.reportThreat(ActionType.Trust.getName(), threatMgr.getThreat("application://com.example.bad"),
                null, (action, ok) -> done.add(action + ok));
        waitFor(() -> done.size() == 2);

        assertFalse(done.toString(), done.toString().contains("false"));
        assertFalse(bad.exists());
        assertEquals(0, threatMgr.getThreatCount());
        TrustedThreatMgr trusted = (TrustedThreatMgr) VirusScanMgr.getInstance(app).getService("sdk:TrustedThreatMgr");
        assertEquals("com.example.bad", trusted.getThreats().get(0).name);
    }

    /** Two threats whose action needs another one first: each chain comes back to its own threat's action. */
    @Test
    public void anActionThatNeedsAnotherFirstRunsForEachThreat() throws Exception {
        List<String> performed = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch hold = new CountDownLatch(1);
        ThreatMgr threatMgr = threatMgr();
        threatMgr.addRecord(new ThreatRecord(new Step(app, "hold", null, performed, hold), 0));
        threatMgr.addRecord(new ThreatRecord(new Step(app, "remove", "unlock", performed, null), 0));
        threatMgr.addRecord(new ThreatRecord(new Step(app, "unlock", null, performed, null), 0));
        List<String> done = Collections.synchronizedList(new ArrayList<String>());
        // Both removals wait in the queue behind the held action, so their unlock steps interleave.
        threatMgr.reportThreat("hold", threat("x"), null, (action, ok) -> done.add(action + ok));
        threatMgr.reportThreat("remove", threat("a"), null, (action, ok) -> done.add(action + ok));
        threatMgr.reportThreat("remove", threat("b"), null, (action, ok) -> done.add(action + ok));
        hold.countDown();
        waitFor(() -> done.size() == 3);

        assertEquals("[holdtrue, removetrue, removetrue]", done.toString());
        assertTrue(performed.toString(), performed.contains("remove b"));
    }

    private static Threat threat(String name) {
        return Threat.create("test", name, Threat$Type.Virus, "Virus", "", "", 0, name);
    }

    /** A step of scheme "test": it needs its target step done first for the threat, and notes what it did. */
    static class Step extends Action {
        private final String name;
        private final String target;
        private final List<String> performed;
        private final CountDownLatch hold;

        Step(Context context, String name, String target, List<String> performed, CountDownLatch hold) {
            super(context);
            this.name = name;
            this.target = target;
            this.performed = performed;
            this.hold = hold;
        }

        public String getTargetKey(Threat threat) {
            return target == null || performed.contains(target + " " + threat.getName()) ? null : target;
        }

        protected boolean preCheck(Threat threat) { return true; }
        protected boolean validate(Threat threat) { return true; }

        protected boolean perform(Threat threat) {
            try {
                if (hold != null) {
                    hold.await();
                }
            } catch (InterruptedException e) {
                return false;
            }
            return performed.add(name + " " + threat.getName());
        }

        public List<String> getSupportedNames() { return Collections.singletonList("test"); }
        public String getName() { return name; }
        public String getKey() { return name; }
        public boolean isAsync() { return false; }
    }
}
