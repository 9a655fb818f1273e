/*
 * Binds the scan progress screen's views and refreshes them from a ScanResult2 snapshot each time
 * update is called. The constructor looks up every view from the ScanProgress activity and hides
 * the deleted count, the sub-file line and the detected-threats button. Both the hide and cancel
 * buttons close the screen, but only cancel stops the device scans.
 */
package com.zenrivio.vsmandroid;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.ScanRequests;

class ScanProgressControls implements View.OnClickListener
{
    private TextView scannedText = null;

    private TextView detectedText = null;

    private TextView deletedText = null;

    private TextView failedText = null;

    private TextView scanningText = null;

    private TextView subfileScanningText = null;

    private TextView statusText = null;

    private ProgressBar progressBar = null;

    private Button cancelButton = null;

    private Button detectedThreatsButton = null;

    private Button hideButton = null;
    
    private TextView detectedLabel = null;
    
    final ScanProgress progress;
    
    public ScanProgressControls(ScanProgress progress)
    {
        this.progress = progress;
        
        scannedText = (TextView) progress.findViewById(ViewIds.id_scan_file_scanned);
        detectedText = (TextView) progress.findViewById(ViewIds.id_scan_file_dected);
        deletedText = (TextView) progress.findViewById(ViewIds.id_scan_file_deleted);
        // The deleted count stays hidden and update always writes 0 into it.
        deletedText.setVisibility(View.GONE);
        failedText = (TextView) progress.findViewById(ViewIds.id_scan_file_failed);
        scanningText = (TextView) progress.findViewById(ViewIds.id_scan_file_scanning);
        subfileScanningText = (TextView) progress.findViewById(ViewIds.id_scan_subfile_scanning);
        subfileScanningText.setVisibility(View.GONE); 
        statusText = (TextView) progress.findViewById(ViewIds.id_scan_status);
        progressBar = (ProgressBar) progress.findViewById(ViewIds.id_scan_progress_bar);
        cancelButton = (Button) progress.findViewById(ViewIds.id_scan_progress_scan_cancel);
        // One listener serves both the cancel and hide buttons; onClick tells them apart by
        // reference.
        cancelButton.setOnClickListener(this);
        hideButton = (Button) progress.findViewById(ViewIds.id_scan_progress_scan_hide);
        hideButton.setOnClickListener(this);
        detectedThreatsButton = (Button) progress.findViewById(ViewIds.id_scan_progress_detected_threats);
        detectedThreatsButton.setVisibility(View.GONE);
        detectedLabel = (TextView) progress.findViewById(ViewIds.id_scan_file_dected_label);
    }
    
    public void update(ScanResult2 result)
    {
        scannedText.setText(Long.toString(result.scannedCount));
        detectedText.setText(Long.toString(result.detectedCount));
        deletedText.setText(Long.toString(0));
        failedText.setText(Long.toString(result.failedCount));

        // The fraction is scaled to the bar's maximum, so a progress of 0.25 on a bar with max 100
        // gives 25; the cast drops any remainder.
        progressBar.setProgress((int) (result.progress * progressBar.getMax()));

        // While cloud results are pending, the scanning line switches to the waiting message only
        // once progress is above zero; at zero it keeps its previous text.
        if (!result.waitingForCloud)
        {
            // A non-empty detail is shown after the label and a colon; otherwise the label alone
            // is shown.
            if (result.detail != null && result.detail.length() > 0)
            {
                scanningText.setText(result.label + ": " + result.detail);
            }
            else
            {
                scanningText.setText(result.label);
            }
        }
        else
        {
            if (0.0f < result.progress)
            {
                scanningText.setText(progress.getString(StringIds.vsm_str_waiting_for_cloudscan_result));
            }
        }

        // Turns the detected count and its label red once detections appear; nothing in this class
        // changes them back.
        if (result.detectedCount > 0)
        {
            detectedText.setTextColor(Color.RED);
            detectedLabel.setTextColor(Color.RED);
        }
        // APP content shows the packages message, MMS and SMS share the messages message, and any
        // other type clears the status line.
        String status = "";
        if (result.contentType.equals(ContentType.APP.getName()))
        {
            status = progress.getString(StringIds.vsm_str_scanning_packages);
        }
        else if (result.contentType.equals(ContentType.MMS.getName()))
        {
            status = progress.getString(StringIds.vsm_str_scanning_messages);
        }
        else if (result.contentType.equals(ContentType.SMS.getName()))
        {
            status = progress.getString(StringIds.vsm_str_scanning_messages);
        }
        statusText.setText(status);
    }

    @Override
    public void onClick(View v)
    {
        if (v == hideButton)
        {
            progress.dismissAndFinish();
        }
        else if (v == cancelButton)
        {
            // Disabling first keeps a second tap from repeating the stop before the screen closes.
            cancelButton.setEnabled(false);
            ScanRequests.stopDeviceScans(progress);
            progress.dismissAndFinish();
        }
    }
}
