package com.zenrivio.dsf.scan.core;

/**
 * A source of objects to scan. open() and close() bracket one pass; requeue() rewinds the
 * enumerator to its first object. getType() names the content type (see ContentType), or null
 * when the enumerator mixes types.
 */
public interface ContentEnumerator {
    void open();

    void close();

    String getType();

    float getWeight();

    boolean hasNext();

    ScanObj next();

    void requeue();

    String getDisplayName();
}
