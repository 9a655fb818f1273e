package com.zenrivio.AmazonDevicePush;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Computes the digest that ADM sends as adm_message_md5: the data items sorted by key, written as
 * "key:value" joined by ',', hashed with MD5 over UTF-8 and Base64-encoded.
 */
public class AmazonPushMD5ChecksumCalculator {

	/**
	 * Null when the platform lacks MD5 or UTF-8.
	 */
	public String calculateChecksum(Map<String, String> input) {
		SortedMap<String, String> sorted = new TreeMap<String, String>(input);
		StringBuilder data = new StringBuilder();
		Iterator<Map.Entry<String, String>> it = sorted.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			data.append(entry.getKey()).append(':').append(entry.getValue());
			if (it.hasNext()) {
				data.append(',');
			}
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.toString().getBytes("UTF-8"));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
