package com.zenrivio.encryption;

/**
 * Block chaining mode of a cipher.
 */
enum EncryptionMode {
	EModeCBC((byte) 2);

	final byte byteVal;

	private EncryptionMode(byte byteVal) {
		this.byteVal = byteVal;
	}
}
