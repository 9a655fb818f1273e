package com.zenrivio.cloudscan.sync;

/**
 * A server endpoint: its URL and the key sent with each request.
 */
public class ScheduleWindow {
    public String serverUrl;
    public String serverKey;
}
