/*
 * Uploads pending action reports over HTTP on a background thread. startSending allows one send at
 * a time through a static flag guarded by a static lock. sendReports, run by SendThread, checks
 * the network policy and writes to a settings flag whether the pass was skipped. It then loads
 * pending reports from ReportDatabase as prepared request batches and executes each one, removing
 * a batch's reports only on status 200. The flag is cleared in a finally block so a later
 * startSending can run again.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrivio.debug.LoggerHolder;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class ReportSender {
    /**
     * Guards sending, which is true from the moment startSending claims it until sendReports
     * finishes.
     */
    static private Object lock = new Object();
    static private boolean sending = false;

    public static void startSending(Context context){
        synchronized(lock){
            // A call during a running send returns without starting a thread; testing and setting
            // the flag inside the lock stops two callers from both passing.
            if(sending == true)
                return;

            sending = true;
        }

        Thread sendThread = new SendThread(context);
        sendThread.setPriority(Thread.MIN_PRIORITY);
        sendThread.start();
    }

    private static void configureTimeouts(HttpClient httpclient){
        // Set the selected connection time out and read time in milliseconds
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
    }

    static void sendReports(Context context){
        try{
        // do-while(false) lets each early exit break past the rest, while the outer finally still
        // resets sending, even when an exception escapes.
        do{
            // When the network is not allowed, true is written to the settings flag and nothing is
            // loaded; otherwise it is cleared before sending.
            if(isNetworkAllowed(context) == false){
                SettingsProvider.getSettings(context).writeFlag(true);
                break;
            }

            SettingsProvider.getSettings(context).writeFlag(false);

            List<ReportBatch> batches = loadPendingReports(context);

            if(batches.size() <= 0)
                break;

            HttpClient httpclient = new DefaultHttpClient();
            if(httpclient == null)
                break;

            configureTimeouts(httpclient);
            //Try to send reports. On success remove the reports from database.
            for (ReportBatch batch : batches) {
                long current = 0;
                HttpResponse response = null;
                HttpEntity r_entity = null;
                StatusLine statusLine = null;

                try{
                    current = System.currentTimeMillis();
                    response = httpclient.execute(batch.request);
                    long time = System.currentTimeMillis() - current;
                    LoggerHolder.verbose("ActionReportSender", "Getting response spend " + time/1000 + " s");
                    if(response != null){
                        statusLine = response.getStatusLine();
                        r_entity = response.getEntity();
                    }

                    LoggerHolder.verbose("ActionReportSender","send out reports: " + batch.reports.size());
                    if(statusLine != null && r_entity != null) {
                        //200 for success
                        int statuscode = statusLine.getStatusCode();
                        LoggerHolder.verbose("ActionReportSender", "StatusLine code = " + statusLine.getStatusCode() + " msg = " + statusLine.getReasonPhrase());
                        // Non-200 responses and exceptions leave the reports in the database for a
                        // later pass.
                        if(statuscode == 200) {
                            ReportDatabase.getInstance(context).removeReports(batch.reports);
                        }
                    }
                }catch(Exception e) {
                    long time = System.currentTimeMillis() - current;
                    LoggerHolder.verbose("ActionReportSender", "Getting response spend " + time/1000 + " s");
                    LoggerHolder.verbose("ActionReportSender", "HTTP excepition ", e);
                    e.printStackTrace();
                }finally{
                    // consumeContent reads out the response body so the connection can be released
                    // before the next batch.
                    if (r_entity != null){
                        try{
                            r_entity.consumeContent();
                        }catch(IOException e){
                            e.printStackTrace();
                            LoggerHolder.verbose("ActionReportSender","consumeContent exception ", e);
                        }
                    }
                }
            }

            // Shuts the client down once, after every batch has been tried.
            if (httpclient.getConnectionManager() != null) {
                httpclient.getConnectionManager().shutdown();
            }

        }while(false);
        }finally{
        synchronized(lock){
            sending = false;
        }
        }
    }

    private static List<ReportBatch> loadPendingReports(Context context){
        ReportDatabase cache = ReportDatabase.getInstance(context);
        //load all pending reports.
        List<ActionReport> reports = cache.loadPending();
        // Turns the pending reports into batches, each holding an HTTP request and the reports it
        // carries.
        return ActionReportRequestGenerator.createRequests(context, reports);
    }

    private static boolean isWifiConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();

        boolean status = false;
        if (network != null && ConnectivityManager.TYPE_WIFI == network.getType()) {
            status = true;
        }
        return status;
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();

        boolean status = false;
        if(network != null && network.isConnected()){
            status = true;
        }

        return status;
    }

    private static boolean isNetworkAllowed(Context context){
        boolean isAllowed = false;
        ActionReportManager manager = ActionReportManager.getInstance(context);

        // In Wi-Fi-only mode the active network must be of Wi-Fi type; otherwise any connected
        // active network is enough.
        if(manager.isWifiOnly()){
            isAllowed = isWifiConnected(context);
        }else{
            isAllowed = isNetworkConnected(context);
        }

        return isAllowed;
    }
}
