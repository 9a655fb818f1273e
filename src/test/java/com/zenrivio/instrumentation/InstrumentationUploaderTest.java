package com.zenrivio.instrumentation;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.zenrivio.vsm.cdw.CDWVSMReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstrumentationUploaderTest {

    @Test
    public void scanReportReachesCollector() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        StoreServer collector = new StoreServer();
        try {
            InstrumentationUploader.getInstance(ctx).setInstrumqUrl(collector.url());
            new CDWVSMReport(ctx).report();
            for (int i = 0; i < 100 && collector.stored.isEmpty(); i++)
                Thread.sleep(50);
            String body = collector.stored.get(0);
            assertTrue(body, body.startsWith("<system-info os=\"23\""));
            assertTrue(body, body.contains("<app-info vsobuild=\"9999\""));
        } finally {
            collector.stop();
        }
    }
}
