package com.zenrivio.encryption;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in the shape of the Rijndael reference API, on the JDK's cipher. Lengths are in bits and
 * whole blocks; the initial vector is zero when none is given.
 */
class AesEngine {
	static void initKey(AesKey key, byte direction, int keyBits, String keyHex) {
		byte[] bytes = new byte[keyBits / 8];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(keyHex.substring(2 * i, 2 * i + 2), 16);
		}
		key.keyBytes = bytes;
	}

	/**
	 * @return 1 on success, -1 for an unsupported mode.
	 */
	static int initCipher(CipherState cipher, byte mode, byte[] iv) {
		if (mode != EncryptionMode.EModeCBC.byteVal) {
			return -1;
		}
		cipher.mode = mode;
		cipher.iv = new byte[16];
		if (iv != null) {
			System.arraycopy(iv, 0, cipher.iv, 0, Math.min(iv.length, 16));
		}
		return 1;
	}

	static void encrypt(CipherState cipher, AesKey key, byte[] in, int lenBits, byte[] out)
			throws Exception {
		run(Cipher.ENCRYPT_MODE, cipher, key, in, lenBits, out);
	}

	static void decrypt(CipherState cipher, AesKey key, byte[] in, int lenBits, byte[] out)
			throws Exception {
		run(Cipher.DECRYPT_MODE, cipher, key, in, lenBits, out);
	}

	private static void run(int opmode, CipherState cipher, AesKey key, byte[] in, int lenBits,
			byte[] out) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(opmode, new SecretKeySpec(key.keyBytes, "AES"), new IvParameterSpec(cipher.iv));
		c.doFinal(in, 0, lenBits / 8, out, 0);
	}
}
