package com.zenrivio.resources;

import android.text.Html;
import android.util.AttributeSet;

import java.util.ArrayList;

class StringResourceBuilder {

	private boolean html;

	final StringResourceParser owner;
	// Holding the text of the current string or item.
	private StringBuffer textBuffer;
	// The current resource id.
	private int resourceId;
	// The item collection for string array.
	private ArrayList<CharSequence> arrayItems;
	private boolean itemAdded;

	StringResourceBuilder(StringResourceParser owner) {
		this.owner = owner;
		textBuffer = new StringBuffer(1024);
	}

	public void endText() {
		// Terminated current string segment.
		if (null == arrayItems) owner.strings.put(resourceId, html ? Html.fromHtml(textBuffer.toString()) : textBuffer.toString());
		// Terminated string array segment.
		else if (itemAdded) owner.stringArrays.put(resourceId, arrayItems.toArray(new CharSequence[arrayItems.size()]));
		// Terminated item segment.
		else {
			arrayItems.add(html ? Html.fromHtml(textBuffer.toString()) : textBuffer.toString());
			itemAdded = true;
		}
	}

	public void startString(AttributeSet attrs) {
		// Start a new string segment.
		final String rId = attrs.getAttributeValue(null, "name");
		resourceId = owner.resolver.getId(rId, "string");
		html = attrs.getAttributeBooleanValue(null, "html", false);

		// Prepare for new string.
		textBuffer.setLength(0);
		arrayItems = null;
	}

	public void appendText(String text) {
		// Appending text, looks like that XML parser will break the entire
		// string into many parts, just append every part in turn.
		textBuffer.append(text);
	}

	public void startStringArray(AttributeSet attrs) {
		final String rId = attrs.getAttributeValue(null, "name");
		resourceId = owner.resolver.getId(rId, "array");
		arrayItems = new ArrayList<CharSequence>();
	}

	public void startItem(AttributeSet attrs) {
		// Start a new item segment for array.
		html = attrs.getAttributeBooleanValue(null, "html", false);
		// Prepare for new item.
		textBuffer.setLength(0);
		itemAdded = false;
	}

}
