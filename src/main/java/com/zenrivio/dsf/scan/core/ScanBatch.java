/*
 * Two counters a dispatcher returns per object: scans queued and deferred scans.
 */
package com.zenrivio.dsf.scan.core;

public class ScanBatch {
    public int count = 0;
    public int cleanCount = 0;
}
