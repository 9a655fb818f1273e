package com.zenrivio.encryption;

import java.util.Base64;

/**
 * Base-64 decoder behind Base64Utils. Accepts both alphabets, optional padding and line breaks.
 */
class Base64Decoder extends Base64Buffer {
	Base64Decoder(int flags, byte[] output) {
		this.output = output;
	}

	/**
	 * @return false if the input is not valid base-64.
	 */
	boolean process(byte[] input, int offset, int len, boolean finish) {
		StringBuilder text = new StringBuilder(len);
		for (int i = offset; i < offset + len; i++) {
			char ch = (char) (input[i] & 0xff);
			if (ch == '-') {
				text.append('+');
			} else if (ch == '_') {
				text.append('/');
			} else if (!Character.isWhitespace(ch)) {
				text.append(ch);
			}
		}
		byte[] decoded;
		try {
			decoded = Base64.getDecoder().decode(text.toString());
		} catch (IllegalArgumentException e) {
			return false;
		}
		if (decoded.length > output.length - outputPos) {
			return false;
		}
		System.arraycopy(decoded, 0, output, outputPos, decoded.length);
		outputPos += decoded.length;
		return true;
	}
}
