// Stand-in for Google Analytics v3 (Tracker): records every hit it is sent, with its tracking id.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    /** The hits sent, in order; each carries "&tid". */
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        hits.add(hit);
    }
}
