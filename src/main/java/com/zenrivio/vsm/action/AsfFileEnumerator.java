/*
 * Feeds the ASF service's pending files to a scan as a ContentEnumerator. open takes the service's
 * pending-file array, and each next call wraps one entry as a FileScanObj, attaches a progress
 * fraction and tells the service that the file was handed out. open must run before hasNext and
 * next. If the service is not running, items keeps its earlier value, which is null at first, so
 * hasNext is false.
 */
package com.zenrivio.vsm.action;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.impl.FileScanObj;
import com.zenrivio.vsm.config.ConfigUtils;

public class AsfFileEnumerator implements ContentEnumerator {

    private Object[] items = null;
    private Context context = null;
    private float progressWeight = 1.0F;
    private int index = 0;
    private float progress = 0.0F;

    public AsfFileEnumerator(Context context1) {
        LoggerHolder.verbose("ASFFileEnumerator", "ASFFileEnumerator");
        context = context1.getApplicationContext();
    }

    @Override
    public void open() {
        if (ConfigUtils.isAsfServiceRunning(context)) {
            items = AsfEventService.getInstance().getPendingFiles();
            index = 0;
            progress = 0.0F;
        }
    }

    @Override
    public void close() {
        items = null;
        progress = 0.0F;
        index = 0;
    }

    @Override
    public String getType() {
        return ContentType.FILE.getName();
    }

    @Override
    public float getWeight() {
        return progressWeight;
    }

    @Override
    public boolean hasNext() {
        return items != null && items.length > index;
    }

    @Override
    public ScanObj next() {
        FileScanObj fileScanObj = null;
        if (items != null && items.length > index) {
            fileScanObj = new FileScanObj(context, items[index++].toString());
            // Progress is computed after the increment, so the 2nd of 4 items gives 2/4 = 0.5 and
            // the last item gives 1.0.
            progress = Float.valueOf(index) / items.length;
            fileScanObj.setProperty("DeviceContentEnumerator.Progress", Float.valueOf(progress));
            // index - 1 is the entry just wrapped.
            AsfEventService.getInstance().onFileScanned(items[index - 1]);
        }
        return fileScanObj;
    }

    @Override
    public void requeue() {
        // Rewinds over the same array without fetching the list again. The progress field keeps
        // its value until the next call to next.
        index = 0;
    }

    @Override
    public String getDisplayName() {
        return getClass().getName();
    }
}
