package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.scan.core.ScanDispatcher;
import com.zenrivio.dsf.scan.core.Scanner;

import java.util.List;

/**
 * {@link ScanPolicy} provides the {@link ScanDispatcher}s and
 * {@link Scanner}s to use for a given type name.
 */

public interface ScanPolicy {

    /**
     * Finds the list of scan types associated with specified TypeName.
     *
     * @param name of type should be passed.
     * @return List of {@link ScanDispatcher}s
     */
    List<ScanDispatcher> getTypes(String name);

    /**
     * Finds the list of scanners associated with specified TypeName.
     *
     * @param name of type should be passed.
     * @return List of {@link Scanner}s
     */
    List<Scanner> getScanners(String name);
}
