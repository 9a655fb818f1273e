/*
 * Buffers scan objects of a single scheme in memory and replays them as a ContentEnumerator.
 * enumerateByType reads another enumerator from open until next returns null, then closes it, and
 * sorts each object into one such buffer per scheme, creating a buffer the first time a scheme
 * appears. next moves objects from the pending queue into the scanned list, and requeue moves them
 * back so the same objects can be enumerated again. open and close do nothing.
 */
package com.zenrivio.dsf.scan.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

// Holds the scan objects of one type collected from another enumerator
public class PassiveContentEnumerator implements ContentEnumerator {
    private final List<ScanObj> scanned = new LinkedList<ScanObj>();
    private final Queue<ScanObj> pending = new LinkedList<ScanObj>();
    private final String type;

    public PassiveContentEnumerator(String type) {
        this.type = type;
    }

    /**
     * A null typeList keeps every scheme; the returned list follows HashMap order, and a type with
     * no objects gets no enumerator.
     */
    public static List<PassiveContentEnumerator> enumerateByType(final ContentEnumerator e, final List<String> typeList) {
        final Map<String, PassiveContentEnumerator> pes = new HashMap<String, PassiveContentEnumerator>();
        e.open();
        while (true) {
            ScanObj obj = e.next();
            if (null == obj) {
                break;
            }
            String type = obj.getScheme();
            if (null == typeList || typeList.contains(type)) {
                PassiveContentEnumerator pe = pes.get(type);
                if (null == pe) {
                    pe = new PassiveContentEnumerator(type);
                    pes.put(type, pe);
                }
                pe.offer(obj);
            }
        }
        e.close();
        return new ArrayList<PassiveContentEnumerator>(pes.values());
    }

    @Override
    public void open() {
        // Do nothing
    }

    /**
     * Null objects and objects of another scheme are rejected with false.
     */
    public synchronized boolean offer(ScanObj obj) {
        if (null != obj && obj.getScheme().equals(type)) {
            return pending.add(obj);
        }
        return false;
    }

    @Override
    public void close() {
        // Do nothing
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public float getWeight() {
        return 1.0f;
    }

    @Override
    public synchronized boolean hasNext() {
        return !pending.isEmpty();
    }

    @Override
    public synchronized ScanObj next() {
        ScanObj obj = pending.poll();
        if (null != obj) {
            scanned.add(obj);
        }
        return obj;
    }

    @Override
    public synchronized void requeue() {
        // Scanned objects go behind any still pending: after offering A, B, C and taking A,
        // requeue leaves B, C, A.
        pending.addAll(scanned);
        scanned.clear();
    }

    @Override
    public String getDisplayName() {
        return "PassiveContentEnumerator";
    }
}
