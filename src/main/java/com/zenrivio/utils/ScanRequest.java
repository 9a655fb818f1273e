/*
 * Scan request that keeps the lists passed to the base request and adds a scan name and a
 * full-scan flag, both fixed at construction.
 */
package com.zenrivio.utils;

import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanDispatcher;
import com.zenrivio.dsf.scan.core.Scanner;

import java.util.LinkedList;

public class ScanRequest extends com.zenrivio.vsm.sdk.ScanRequest {
	public final String scanName;
	public final boolean fullScan;

	public ScanRequest(String name, LinkedList<ScanDispatcher> dispatchers, LinkedList<Scanner> scanners,
			LinkedList<ContentEnumerator> files, boolean fullScan) {
		super(dispatchers, scanners, files);
		this.scanName = name;
		this.fullScan = fullScan;
	}
}
