/*
 * Contract for one scanner: ScanThread calls begin, flush, end and cancelPending, objects arrive
 * through scan, and the reference, optional, timeout and priority values steer how ScanThread
 * orders and waits.
 */
package com.zenrivio.dsf.scan.core;

import java.util.List;

public interface Scanner {
    void begin();

    void scan(ScanObj obj);

    void setListener(ScanListener listener);

    void end();

    void flush();

    void cancelPending();

    boolean isReference();

    boolean isOptional();

    int getTimeout();

    String getName();

    int getWeight();

    int getPriority();

    List<String> getTypes();
}
