/*
 * Turns action reports into XML POST requests in batches of at most 32. createRequests drains the
 * caller's list through takeBatch, and for each batch createRequest2 calls buildXml, which wraps
 * the client props and app elements written by writeReports in a request root. The resulting text
 * is attached as a UTF-8 body to a POST built from the stored server settings. A batch whose XML
 * or entity fails is left out of the result, though its reports have already been taken off the
 * input list.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.util.Xml;

import com.zenrivio.debug.LoggerHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

class ActionReportRequestGenerator extends RequestFactory {

    /**
     * Empties the given list. Each pass removes at least one report, so the loop ends; 70 reports
     * yield batches of 32, 32 and 6.
     */
    static List<ReportBatch> createRequests(Context context, List<ActionReport> reports) {
        List<ReportBatch> requests = new ArrayList<ReportBatch>();

        while (reports.size() > 0) {
            ReportBatch req = new ReportBatch();
            req.reports = takeBatch(reports, 32);
            req.request = createRequest2(context, req.reports);
            if (req.request != null) {
                requests.add(req);
            }
        }

        return requests;
    }

    /**
     * Removes up to realBatchSize reports from the front of src, keeping their order, so src is
     * changed in place.
     */
    private static List<ActionReport> takeBatch(List<ActionReport> src, int realBatchSize) {
        int minSize = src.size() <= realBatchSize ? src.size() : realBatchSize;
        List<ActionReport> batch = new ArrayList<ActionReport>();
        while (minSize-- > 0) {
            ActionReport report = src.remove(0);
            batch.add(report);
        }
        return batch;
    }

    /**
     * The three client props come before the app elements. Reports whose flags are zero get no app
     * element, though they still belong to the batch.
     */
    private static void writeReports(Context context, XmlSerializer serial, List<ActionReport> reports) throws IOException {
        Iterator<ActionReport> it = reports.iterator();

        serial.startTag("", "prop");
        serial.attribute("", "name", "uuid");
        serial.text(ClientUtils.getClientUuid(context));
        serial.endTag("", "prop");

        serial.startTag("", "prop");
        serial.attribute("", "name", "client_name");
        serial.text(ClientUtils.getPackageName(context));
        serial.endTag("", "prop");

        serial.startTag("", "prop");
        serial.attribute("", "name", "client_ver");
        serial.text(ClientUtils.getAppVersion(context));
        serial.endTag("", "prop");

        while (it.hasNext()) {
            ActionReport r = it.next();
            int flags = r.actionFlags;
            if (flags == 0) {
                continue;
            }
            serial.startTag("", "app");

            serial.startTag("", "hash");
            serial.text(r.hash);
            serial.endTag("", "hash");

            serial.startTag("", "size");
            serial.text(r.size + "");
            serial.endTag("", "size");

            serial.startTag("", "name");
            serial.text(r.packageName);
            serial.endTag("", "name");

            serial.startTag("", "ver");
            serial.text(r.version + "");
            serial.endTag("", "ver");

            //there are 4 possible flags: privacy keep/uninstall, trust keep/uninstall
            for (int i = 1; i <= 8; i = i << 1) {
                String source = "";
                String action = "";
                // Bits 1, 2, 4 and 8 are tested in turn, giving one action element per set bit.
                // Flags 5 gives privacy keep and trust keep, and bits above 8 are ignored.
                if ((flags & i) == i) {
                    switch (i) {
                        case 1:
                            source = "privacy";
                            action = "keep";
                            break;
                        case 2:
                            source = "privacy";
                            action = "uninstall";
                            break;
                        case 4:
                            source = "trust";
                            action = "keep";
                            break;
                        case 8:
                            source = "trust";
                            action = "uninstall";
                            break;
                    }
                    serial.startTag("", "action");
                    serial.attribute("", "source", source);
                    serial.text(action + "");
                    serial.endTag("", "action");
                }
            }
            serial.endTag("", "app");
        }
    }

    private static HttpUriRequest createRequest2(Context context, List<ActionReport> reports) {
        HttpPost request = null;
        // A null body from buildXml means no request is built and null is returned.
        String body = buildXml(context, reports);

        if (body != null) {
            LoggerHolder.verbose("ActionReportRequestGenerator", "Generate action report request: " + body);

            Preferences2 p = SettingsProvider.getSettings(context);
            // Without preferences a fresh ScheduleWindow is used. If either the URL or the key is
            // missing, both are replaced by the fixed pair below.
            ScheduleWindow sw = p != null ? p.readEntrySecondary() : new ScheduleWindow();
            if (sw.serverUrl == null || sw.serverKey == null) {
                sw.serverUrl = "http://reports.example/ac";
                sw.serverKey = "YOUR_REPORT_API_KEY";
            }
            request = createPost(sw, "X-McAfee-AC-APINAME", "ACT", "X-McAfee-AC-API", "1");

            StringEntity e = null;
            try {
                // If StringEntity rejects the body with IllegalArgumentException, the whole
                // request is dropped and null is returned.
                e = new StringEntity(body, "UTF-8");
                e.setContentType("text/xml");

                request.setEntity(e);
            } catch (IllegalArgumentException ex) {
                LoggerHolder.info("ActionReportRequestGenerator", "createRequest()", ex);
                request = null;
            }
        }
        return request;
    }

    /**
     * Serializes a standalone UTF-8 document with a request root. Any exception during writing is
     * logged and yields null rather than partial XML.
     */
    private static String buildXml(Context context, List<ActionReport> reports) {
        String str = null;

        XmlSerializer serial = Xml.newSerializer();
        StringWriter sWriter = new StringWriter();
        try {
            serial.setOutput(sWriter);
            serial.startDocument("UTF-8", true);
            serial.startTag("", "request");
            writeReports(context, serial, reports);
            serial.endTag("", "request");
            serial.endDocument();

            str = sWriter.toString();
        } catch (Exception e) {
            LoggerHolder.verbose("ActionReportRequestGenerator", "Exception creating request XML: ", e);
        }

        return str;
    }
}
