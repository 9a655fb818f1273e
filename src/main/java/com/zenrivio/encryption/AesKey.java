package com.zenrivio.encryption;

/**
 * Key material prepared by AesEngine.initKey.
 */
class AesKey {
	int blockBits;
	byte[] keyBytes;

	AesKey(AesEngine engine) {
	}
}
