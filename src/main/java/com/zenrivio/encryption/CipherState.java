package com.zenrivio.encryption;

/**
 * Chaining mode and initial vector prepared by AesEngine.initCipher.
 */
class CipherState {
	int blockBits;
	byte mode;
	byte[] iv;

	CipherState(AesEngine engine) {
	}
}
