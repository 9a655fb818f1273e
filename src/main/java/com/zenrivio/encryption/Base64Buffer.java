package com.zenrivio.encryption;

/**
 * Base class holding the output buffer of a Base64 coder.
 */
abstract class Base64Buffer {
	/** Output bytes. */
	public byte[]  output;
	/** Bytes buffered in output. */
	public int     outputPos;
}
