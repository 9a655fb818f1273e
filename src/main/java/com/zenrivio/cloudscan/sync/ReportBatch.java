/*
 * Pairs the reports taken for one batch with the POST request that carries them.
 */
package com.zenrivio.cloudscan.sync;

import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

class ReportBatch {
    public List<ActionReport> reports;
    public HttpUriRequest request;
}
