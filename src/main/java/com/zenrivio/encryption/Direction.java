package com.zenrivio.encryption;

/**
 * Direction a key is prepared for.
 */
enum Direction {
	EEncrypt((byte) 0), EDecrypt((byte) 1);

	final byte byteVal;

	private Direction(byte byteVal) {
		this.byteVal = byteVal;
	}
}
