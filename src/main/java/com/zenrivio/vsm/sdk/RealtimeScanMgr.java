package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.Threat;

/**
 * RealtimeScanMgr provides related services and
 * APIs for the real-time protection scanning.
 */

public interface RealtimeScanMgr {

    /**
     * Registers an observer.
     */
    void addObserver(RealtimeScanObserver observer);

    /**
     * Unregisters an observer.
     */
    void removeObserver(RealtimeScanObserver observer);

    /**
     * Sets the policy of realtime scanning.
     *
     * @param policy :  For policy details, 
     * @see ScanPolicy
     */
    void setScanPolicy(ScanPolicy policy);

    /**
     * Notifies the real-time scan manager of file events.
     *
     * @param identity : To identify the resource where the event occurred.
     * @param event: Event code
     */
    void handleEvent(String identity, int event);

    /**
     * Notifies the real-time scan manager of substantial
     * contents related to a file event.
     *
     * @param identity : To identify the resource where the event occurred.
     * @param enumerator : A file enumerator that traverses content
     *  associated to the event.
     * @see ContentEnumerator
     */
    void handleContent(String identity, ContentEnumerator enumerator);

    /**
     * Reports the detected threat to user
     *
     * @param threat: detected threat 
     * @see Threat
     */
    void reportThreat(Threat threat);
}
