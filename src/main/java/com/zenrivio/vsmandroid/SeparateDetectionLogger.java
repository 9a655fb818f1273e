/*
 * Process-wide singleton that appends scan activity to SeparateDetectionLog.txt at the root of
 * external storage. start registers the device and real-time scan adapters, which call back with
 * start and stop markers, scanned objects and threats; stop unregisters them. Object and threat
 * lines are written only while running, and an object produces a Clean line only when its scanner
 * weight equals the configured DAT or cloud weight. Each write opens the file in append mode and
 * is skipped when external storage is not mounted. clearLog deletes the file.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.RealtimeScanObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.util.ThreatFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class SeparateDetectionLogger {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static SeparateDetectionLogger instance = null;

    private Context appContext = null;

    private DeviceScanMgr deviceScanMgr = null;

    private RealtimeScanMgr realtimeScanMgr = null;

    /**
     * Set by start and cleared by stop. logScanObj, logClean and logThreats write nothing while it
     * is false, but logStart and logStop do not check it.
     */
    private boolean running = false;

    /**
     * Both adapters are created once, so stop unregisters the same objects that start registered.
     */
    private DeviceScanObserver deviceScanListener = new DeviceScanListener(this);

    private RealtimeScanObserver realtimeScanListener = new RealtimeScanListener(this);

    /**
     * Loaded from integer resources; a scan weight equal to this value is labelled DAT, and one
     * equal to cloudWeight is labelled Cloud.
     */
    private final int mcsWeight;

    private final int cloudWeight;

    private SeparateDetectionLogger(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no reference to
        // the caller's activity or service.
        appContext = context.getApplicationContext();
        deviceScanMgr = (DeviceScanMgr)VirusScanMgr.getInstance(appContext).getService("sdk:DeviceScanMgr");
        realtimeScanMgr = (RealtimeScanMgr)VirusScanMgr.getInstance(appContext).getService("sdk:RealtimeScanMgr");
        Resources res = appContext.getResources();
        mcsWeight = res.getInteger(IntegerIds.scanner_weight_mcs);
        cloudWeight = res.getInteger(IntegerIds.scanner_weight_cloud);
    }

    /**
     * A null context never creates the instance, so the method returns null until a first call
     * passes a real context. After that, the context argument is ignored and the existing logger
     * is returned. The method is synchronized so two first calls cannot build two loggers.
     */
    public static synchronized SeparateDetectionLogger getInstance(Context context) {
        if (context != null) {
            if (instance == null) {
                instance = new SeparateDetectionLogger(context);
            }
        }
        return instance;
    }

    /**
     * Produces an entry such as "Device scan start at : <time>" followed by a blank line.
     */
    void logStart(String name) {
        Time timeObj = new Time();
        long timestamp = Calendar.getInstance().getTimeInMillis();
        timeObj.set(timestamp);
        String message = name + " start at : ";
        appendLog(message, timeObj, timestamp);
    }

    /**
     * Appends the message, then the time in RFC 2445 form, then 'M' and the millisecond part. For
     * example, a timestamp ending in 123 gets the suffix "M123", while one ending in 7 gets "M7"
     * with no zero padding.
     */
    private void appendLog(String message, Time timeObj, long timestamp) {
        String storageState = Environment.getExternalStorageState();
        // When storage is not mounted, nothing is written and the caller gets no error.
        if(storageState.equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            File file = new File(root.toString() + "/SeparateDetectionLog.txt");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file, true);
                String time = timeObj.format2445() +  'M' +
                        String.valueOf(timestamp % 1000);
                String msg = message + time + "\n\n";
                // getBytes encodes with the platform default charset.
                fos.write(msg.getBytes());
                fos.close();
            } catch (IOException e) {
                // Write failures are logged only at verbose level, and the caller is not told
                // about them.
                LoggerHolder.verbose("VsmSeparateDetectionLog", "appendLog", e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    LoggerHolder.verbose("VsmSeparateDetectionLog", "appendLog", e);
                }
            }
        }
    }

    void logStop(String name) {
        Time timeObj = new Time();
        long timestamp = Calendar.getInstance().getTimeInMillis();
        timeObj.set(timestamp);
        // The leading newline separates the stop entry from the lines before it.
        String message = "\n" + name + " stop at : ";
        appendLog(message, timeObj, timestamp);
    }

    /**
     * Registers both adapters before setting running, so object and threat callbacks that arrive
     * in between write nothing.
     */
    public void start() {
        deviceScanMgr.registerObserver(deviceScanListener);
        realtimeScanMgr.addObserver(realtimeScanListener);
        running = true;
    }

    /**
     * Logs the object's location as a clean entry; a null object, or any object while stopped, is
     * ignored.
     */
    public void logScanObj(ScanObj scanObj, int weight) {
        if ((running) && (scanObj != null)) {
            logClean(scanObj.getLocation(), weight);
        }
    }

    /**
     * Writes one tab-separated line containing the time, the name, "Clean" and the scanner label.
     * Only weights equal to mcsWeight or cloudWeight pass, so the label is always set when a line
     * is written. A null or empty name writes nothing.
     */
    public void logClean(String name, int weight) {
        if (running) {
            if ((weight == mcsWeight) || (weight == cloudWeight)) {
                if (!TextUtils.isEmpty(name)) {
                    String storageState = Environment.getExternalStorageState();
                    if(storageState.equals(Environment.MEDIA_MOUNTED)) {
                        File root = Environment.getExternalStorageDirectory();
                        File file = new File(root.toString() + "/SeparateDetectionLog.txt");
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file, true);
                            Time timeObj = new Time();
                            long timestamp = Calendar.getInstance().getTimeInMillis();
                            timeObj.set(timestamp);
                            String scanner = null;
                            // If both weights are configured to the same value, the DAT check
                            // comes first, so that label wins.
                            if (mcsWeight == weight) {
                                scanner = "DAT";
                            } else if (cloudWeight == weight) {
                                scanner = "Cloud";
                            }
                            String timeStr = timeObj.format2445() +  'M' +
                                    String.valueOf(timestamp % 1000);
                            String msg = timeStr + '\t' + name + "\tClean\t" + scanner + '\n';
                            fos.write(msg.getBytes());
                            fos.close();
                        } catch (IOException e) {
                            LoggerHolder.verbose("VsmSeparateDetectionLog", "appendLog", e);
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                LoggerHolder.verbose("VsmSeparateDetectionLog", "appendLog", e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one line per threat through a single append stream, each holding the time, the threat
     * name, the formatted threat and the scanner label. A null or empty array writes nothing.
     */
    public void logThreats(Threat[] threats) {
        if (running) {
            if (threats != null && threats.length != 0) {
                String storageState = Environment.getExternalStorageState();
                if(storageState.equals(Environment.MEDIA_MOUNTED)) {
                    File root = Environment.getExternalStorageDirectory();
                    File file = new File(root.toString() + "/SeparateDetectionLog.txt");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file, true);
                        Time timeObj = new Time();
                        for (Threat threat : threats) {
                            // The threat's recorded time is used when present, so the line shows
                            // detection time rather than write time; the extra must be a decimal
                            // millisecond count because Long.parseLong reads it.
                            String timestampStr = threat.getExtra("ThreatMeta.RecordedTime");
                            long timestamp = 0;
                            if (timestampStr == null) {
                                timestamp = Calendar.getInstance().getTimeInMillis();
                            } else {
                                timestamp = Long.parseLong(timestampStr);
                            }
                            timeObj.set(timestamp);
                            // The label comes from comparing the threat's severity with the two
                            // weights; if neither matches, the string concatenation writes the
                            // text "null".
                            String scanner = null;
                            if (mcsWeight == threat.getSeverity()) {
                                scanner = "DAT";
                            } else if (cloudWeight == threat.getSeverity()) {
                                scanner = "Cloud";
                            }
                            String timeStr = timeObj.format2445() +  'M' +
                                    String.valueOf(timestamp % 1000);
                            String record = timeStr + '\t' +
                                    threat.getName() + '\t' +
                                    ThreatFormatter.format(threat) + '\t' +
                                    scanner + '\n';
                            fos.write(record.getBytes());
                        }
                        fos.close();
                    } catch (IOException e) {
                        LoggerHolder.verbose("VsmSeparateDetectionLog", "appendLog", e);
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            LoggerHolder.verbose("VsmSeparateDetectionLog", "appendLog", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears running before unregistering, so object and threat callbacks that arrive during
     * unregistration write nothing.
     */
    public void stop() {
        running = false;
        deviceScanMgr.unregisterObserver(deviceScanListener);
        realtimeScanMgr.removeObserver(realtimeScanListener);
    }

    /**
     * Deletes the log whatever the running state, without checking that storage is mounted; the
     * result of the delete is ignored.
     */
    public void clearLog() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/SeparateDetectionLog.txt");
        if (file.exists()) {
            file.delete();
        }
    }

}
