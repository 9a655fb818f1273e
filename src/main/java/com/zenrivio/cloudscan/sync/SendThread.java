/*
 * Thread that runs one ReportSender.sendReports pass with the given context;
 * ReportSender.startSending creates and starts it.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;

final class SendThread extends Thread {
    final Context context;

    SendThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        ReportSender.sendReports(context);
    }

}
