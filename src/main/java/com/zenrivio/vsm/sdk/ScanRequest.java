package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanDispatcher;
import com.zenrivio.dsf.scan.core.Scanner;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ScanRequest contains all the required information that a scan should have to be submitted to the system.
 */
public class ScanRequest {
	/**
	 * Lists are copied, so later changes to the caller's lists do not change this request; a null
	 * type becomes an empty list.
	 */
	public final List<ScanDispatcher> types;
	public final List<Scanner> scanners;
	public final List<ContentEnumerator> contents;

	/**
	 * Create a {@link ScanRequest} object with all necessary scan data.
	 * 
	 * @param type scan types, may be null
	 * @param scanners scanners to use
	 * @param contents contents to scan
	 */
	public ScanRequest(List<ScanDispatcher> type,
			List<Scanner> scanners,
			List<ContentEnumerator> contents) {
		// Only scanners and contents are required; type may be null, despite what the message
		// says.
		if ((null == scanners) || (null == contents)) {
			throw new IllegalArgumentException("type, scanners and contents can not be null.");
		}
		if (null != type) {
			this.types = new LinkedList<ScanDispatcher>(type);
		} else {
			this.types = Collections.emptyList();
		}
		this.scanners = new LinkedList<Scanner>(scanners);
		this.contents = new LinkedList<ContentEnumerator>(contents);
	}
}
