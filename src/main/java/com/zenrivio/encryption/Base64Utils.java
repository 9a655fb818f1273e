package com.zenrivio.encryption;

import java.io.UnsupportedEncodingException;

/*
 * Class for fast encoding and decoding of byte[] into String or byte[].
 */
public class Base64Utils {

    private Base64Utils() {
    }

	/**
	 * Decode one or more Base-64 string into binary data.
	 */
	public static byte[] decode(String input, int flags)
	{
		return decode(input.getBytes(), flags);
	}

	/**
	 * Decode one or more Base-64 string into binary data.
	 */
	public static byte[] decode(byte[] input, int flags)
	{
		return decodeBytes(input, 0, input.length, flags);
	}

	/**
	 * Decode one or more Base-64 string into binary data.
	 */
	public static byte[] decodeBytes(byte[] input, int offset, int len, int flags)
	{
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);
		if (!decoder.process(input, offset, len, true))
		{
			throw new IllegalArgumentException("bad base-64");
		}

		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.outputPos == decoder.output.length)
		{
			return decoder.output;
		}

		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.outputPos];
		System.arraycopy(decoder.output, 0, temp, 0, decoder.outputPos);
		return temp;
	}

	/**
	 * Base-64 encode the given data into a string.
	 */
	public static String encodeToString(byte[] input, int flags)
	{
		try
		{
			return new String(encode(input, flags), "US-ASCII");
		}
		catch (UnsupportedEncodingException e)
		{
			// US-ASCII is guaranteed to be available.
			throw new AssertionError(e);
		}
	}

	/**
	 * Base-64 encode the given data into a byte array.
	 */
	public static byte[] encodeBytes(byte[] input, int offset, int len, int flags)
	{
		Base64Encoder encoder = new Base64Encoder(flags, null);

		// Compute the exact length of the array we will produce.
		int outputLen = len / 3 * 4;

		// Account for the tail of the data and the padding bytes, if any.
		if (encoder.padding)
		{
			if (len % 3 > 0)
			{
				outputLen += 4;
			}
		}
		else
		{
			switch (len % 3)
			{
				case 0:
					break;
				case 1:
					outputLen += 2;
					break;
				case 2:
					outputLen += 3;
					break;
			}
		}

		// Account for the newlines, if any (one per 57 input bytes).
		if (encoder.lineBreaks && len > 0)
		{
			int lineCount = (len-1) / 57 + 1;
			outputLen += lineCount * (encoder.crlf ? 2 : 1);
		}

		encoder.output = new byte[outputLen];

		// Do it.
		encoder.process(input, offset, len, true);
		assert encoder.outputPos == outputLen;

		return encoder.output;
	}

	/**
	 * Base-64 encode the given data into a byte array.
	 */
	public static byte[] encode(byte[] input, int flags)
	{
		return encodeBytes(input, 0, input.length, flags);
	}

}
