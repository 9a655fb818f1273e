package com.zenrivio.dsf.scan.impl;

import android.content.Context;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

/**
 * The Class FileScanObj. Implementation of ScanObj which supports file as its
 * content
 */
public class FileScanObj extends ScanObj {
	/**
	 * The path serves as identifier, display name and location. Content is never loaded, and the
	 * context argument is not stored.
	 */
	private final String path;

	/**
	 * Instantiates a new file scan obj.
	 * 
	 * @param context
	 *            the context
	 * @param path
	 *            the path
	 */
	public FileScanObj(Context context, String path) {
		super(ContentType.FILE.getName());
		this.path = path;
	}

	@Override
	public DataType getDataType() {
		return DataType.URI;
	}

	@Override
	public String getIdentifier() {
		return path;
	}

	@Override
	public byte[] getContent() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return path;
	}

	@Override
	public String getLocation() {
		return path;
	}
}
