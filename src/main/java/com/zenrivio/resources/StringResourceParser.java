/*
 * Reads one strings XML document into sparse tables keyed by resolved resource id, handing each
 * tag and text event to a builder that writes into this parser's tables. The root's signature
 * attribute is recorded first and can stop parsing early; otherwise events are consumed until the
 * closing resources tag.
 */
package com.zenrivio.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class StringResourceParser {

	final SparseArray<CharSequence> strings = new SparseArray<CharSequence>();
	final SparseArray<CharSequence[]> stringArrays = new SparseArray<CharSequence[]>();
	final ResourceIdCache resolver;
	private String signature = null;

	public StringResourceParser(Context context) {
		resolver = new ResourceIdCache(context);
	}

	public SparseArray<CharSequence> getStrings() {
		return strings;
	}

	/**
	 * Returns false without reading entries when the matcher accepts the root signature; a missing
	 * signature is null, which neither matcher shown accepts. A wrong root tag, an unknown tag, or
	 * a document that ends before the root closes raises RuntimeException.
	 */
	public boolean parse(XmlPullParser xpp, SignatureMatcher sigMatcher) throws IOException, XmlPullParserException {
		final AttributeSet attrs = Xml.asAttributeSet(xpp);

		int eventType = xpp.getEventType();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			if (XmlPullParser.START_TAG == eventType) {
				if (!xpp.getName().equals("resources")) throw new RuntimeException("Expecting resources, got " + xpp.getName());
				signature = attrs.getAttributeValue(null, "signature");
				if (null != sigMatcher && sigMatcher.matches(signature)) return false;
				eventType = xpp.next();
				break;
			}
			eventType = xpp.next();
		}

		boolean finished = false;
		StringResourceBuilder builder = new StringResourceBuilder(this);
		while (!finished) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				final String tagName = xpp.getName();
				if (tagName.equals("string")) builder.startString(attrs);
				else if (tagName.equals("item")) builder.startItem(attrs);
				else if (tagName.equals("string-array")) builder.startStringArray(attrs);
				else throw new RuntimeException("Unexpected tag, got " + tagName);
				break;
			case XmlPullParser.END_TAG:
				// Any other end tag, string-array included, closes the current string, item or
				// array in the builder.
				if (!xpp.getName().equals("resources")) builder.endText();
				else finished = true;
				break;
			case XmlPullParser.TEXT:
				// Looks like the XML parser will break the text into many
				// segments, just append fragment in turn.
				builder.appendText(xpp.getText());
				break;
			case XmlPullParser.END_DOCUMENT:
				throw new RuntimeException("Unexpected end of document");
			}
			eventType = xpp.next();
		}

		return true;
	}

	public SparseArray<CharSequence[]> getStringArrays() {
		return stringArrays;
	}

	public String getSignature() {
		return signature;
	}

}
