/*
 * Holds the fields shared by message scan objects: context, base URI, body, subject, attachment
 * name, address, type, part id and date. Content is the body bytes, the display name is the
 * address, and the location combines type, date and part id.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;

import com.zenrivio.dsf.scan.core.ScanObj;

public abstract class MessageScanObj extends ScanObj {
    protected Context context = null;
	protected String baseUri = null;
	protected String body = null;
	protected String subject = null;
	protected String attachName = null;
	protected String address = null;
	protected int msgType = 0;
	protected int partId = 0;
	protected long date = 0;

	public MessageScanObj(Context context, String scheme, String uri) {
		super(scheme);

		if (context != null) {
			this.context = context.getApplicationContext();
		}

		this.baseUri = uri;
	}

	@Override
	public byte[] getContent() {
		// Encodes with the platform default charset and returns null when there is no body.
		return body != null ? body.getBytes() : null;
	}

	@Override
	public String getDisplayName() {
		return address;
	}

	@Override
	public DataType getDataType() {
		return DataType.DATA;
	}

	@Override
	public String getIdentifier() {
		return null;
	}

	/**
	 * Formats the location as "msgType:date:partId". For example, type 2, date 0 and part 5 give
	 * "2:0:5".
	 */
	@Override
	public String getLocation() {
		StringBuilder builder = new StringBuilder();
		builder.append(msgType).append(":").append(date).append(":")
				.append(partId);

		return builder.toString();
	}

	public int getMsgType() {
		return msgType;
	}

	public String getAddress() {
		return address;
	}

	public long getDate() {
		return date;
	}

	public String getSubject() {
		return subject;
	}

	public String getBaseUri() {
		return baseUri;
	}
}
