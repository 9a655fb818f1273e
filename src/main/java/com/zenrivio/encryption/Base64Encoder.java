package com.zenrivio.encryption;

import java.util.Base64;

/**
 * Base-64 encoder behind Base64Utils. Flags as in android.util.Base64: 1 no padding, 2 no line
 * breaks, 4 CRLF line ends, 8 URL-safe alphabet. Lines hold 76 characters and each ends with a
 * line break.
 */
class Base64Encoder extends Base64Buffer {
	final boolean padding;
	final boolean lineBreaks;
	final boolean crlf;
	private final boolean urlSafe;

	Base64Encoder(int flags, byte[] output) {
		this.output = output;
		padding = (flags & 1) == 0;
		lineBreaks = (flags & 2) == 0;
		crlf = (flags & 4) != 0;
		urlSafe = (flags & 8) != 0;
	}

	boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] data = new byte[len];
		System.arraycopy(input, offset, data, 0, len);
		Base64.Encoder encoder = urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder();
		if (!padding) {
			encoder = encoder.withoutPadding();
		}
		byte[] encoded = encoder.encode(data);
		for (int i = 0; i < encoded.length; i += 76) {
			int n = Math.min(76, encoded.length - i);
			System.arraycopy(encoded, i, output, outputPos, n);
			outputPos += n;
			if (lineBreaks) {
				if (crlf) {
					output[outputPos++] = '\r';
				}
				output[outputPos++] = '\n';
			}
		}
		return true;
	}
}
