/*
 * Static entry points implemented in the native library jnihelper, which the static initializer
 * loads when the class is first used.
 */
package com.zenrivio.utils;

public class JniHelper{

	static {
		try {
			System.loadLibrary("jnihelper");
		} catch (Exception err) {
			// Ignore
		}
	}

    public static native FileStat getFileStat(String filepath);

    public static native String resolveSymLink(String path);
    
    public static native byte[] hashData(byte[] data);
    
    public static native int verifyFile(String filepath, byte[] sig, byte[] cert);
    
    public static native byte[] decryptData(byte[] data, byte[] key);

}
