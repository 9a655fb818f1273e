package com.zenrivio.encryption;

/**
 * Encryption class for encrypting/decrypting strings with AES and Base64.
 */
public class AESEncryption {
    static private int seedOne = 1357;
    static private int seedTwo = 2468;

    //
    // Create a key which will be used with subsequent cipher functions.
    // The key input is a hex string, which can be 128 bits, 192 bits, or
    // 256 bits in length (corresponding to a hex string length of 32, 48,
    // or 64).  Call initCipher() before using this key to encrypt or decrypt.
    //
    static private AesKey buildKey(String keyHex, Direction direction) throws Exception{
        AesEngine aesEngine = new AesEngine();
        AesKey key = new AesKey(aesEngine);
        
        // Validate input string
        if (keyHex.length() % 2 != 0)
            throw new Exception("Bad key material length");
        for (int n=0; n<keyHex.length(); ++n)
        {
            char ch = keyHex.charAt(n);
            boolean valid =
                (ch>='A' && ch<='F') ||
                (ch>='0' && ch<='9') ||
                (ch>='a' && ch<='f');
            if (!valid)
                throw new Exception("Bad key material data");
        }
        int keyLen = keyHex.length() * 4;
        if (keyLen != 128 && keyLen != 192 && keyLen != 256)
            throw new Exception("Bad key material length");

        key.blockBits = 128;
        AesEngine.initKey(key, direction.byteVal, keyLen, keyHex);
        return key;
    }
    
    //
    // Encrypt the given string with the given key; return a string.
    //
    static public String encrypt(String str, String password1) throws Exception {
    	return encrypt(str, password1, null);
    }
    
    static public String encrypt(String str, String password1, String salt1) throws Exception{
        byte[] encryptedBytes = encryptBytes(str, password1, salt1, EncryptionMode.EModeCBC);
        char[] bficode64 = Base64Codec.encode(encryptedBytes, encryptedBytes.length);
        String returnedEncBase64 = new String(bficode64);
        return returnedEncBase64;
    }
    
    static private byte[] encryptBytes(String str, String password1, String salt1,
            EncryptionMode encMode) throws Exception{
    	
        byte[] bytes = str.getBytes("UTF-8");
        return encryptBlocks(bytes, password1, salt1, encMode);
    }

    //
    // Encrypt the given block of bytes with the given key; return an array
    // of encrypted bytes.  The input is zero-padded to a multiple of the
    // 16-byte block size and encrypted with the given chaining mode.
    //
    static private byte[] encryptBlocks(byte[] bytes, String password1, String salt1, 
            EncryptionMode encMode) throws Exception {
    	
    	AesKey aesKey = buildKey(password1, Direction.EEncrypt);
        AesEngine aesEngine = new AesEngine();
        CipherState pCipher = new CipherState(aesEngine);

        pCipher.blockBits = 128;
        byte[] iv =null;
        if (salt1 != null && (salt1.trim().length() > 0)){
        	iv = salt1.getBytes();
        }
        int ret =
            AesEngine.initCipher(pCipher, encMode.byteVal, iv);
        if (ret != 1)
            throw new Exception("Error initializing cipher");
        int length = bytes.length / 16;
        if (bytes.length % 16 != 0)
            ++length;
        byte[] input = new byte[16 * length];
        System.arraycopy(bytes, 0, input, 0, bytes.length);
        byte[] output = new byte[16 * length];
        AesEngine.encrypt(pCipher, aesKey, input, 128 * length, output);
        return output;
    }
    
    //
    // Decrypt the given string with the given key; return a string.  
    //
    static public String decrypt(String enc, String password1) 
        throws Exception 
    {
    	return decrypt(enc, password1, null);
    }
    
    static public String decrypt(String textToDecrypt, String password1, String salt1) throws Exception {

    	byte[] decrypted_bytes = Base64Codec.decodeString(textToDecrypt);
    	String decryptedValue  = decryptToString(decrypted_bytes, password1, salt1, 
    			EncryptionMode.EModeCBC);
    	return decryptedValue;
    }
    
    //
    // Decrypt the given block of bytes with the given key; return an 
    // array of decrypted bytes, using the given chaining mode.
    //
    static private byte[] decryptBlocks(byte[] enc, String password1, String salt1, 
        EncryptionMode encMode) throws Exception {
    	
        AesKey aesKey = buildKey(password1, Direction.EDecrypt);
        AesEngine aesEngine = new AesEngine();
        CipherState pCipher = new CipherState(aesEngine);

        pCipher.blockBits = 128;
        pCipher.blockBits = 128;
        
        byte[] iv =null;
        if (salt1 != null && (salt1.trim().length() > 0)){
        	iv = salt1.getBytes();
        }
        int ret =
            AesEngine.initCipher(pCipher, encMode.byteVal, iv);
        if (ret != 1)
            throw new Exception("Error initializing cipher");
        byte[] decrypted = new byte[enc.length];
        int blocks = enc.length / 16;
        AesEngine.decrypt(pCipher, aesKey, enc, blocks * 128, decrypted);
        return decrypted;
    }
    
    //
    // Decrypt the given block of bytes and convert the decrypted bytes with UTF-8
    // encoding into a string, and return that string.
    //
    static private String decryptToString(byte[] enc, String password1, String salt1, 
        EncryptionMode encMode) throws Exception {
        byte[] bytes = decryptBlocks(enc, password1, salt1, encMode);
        String str = new String(bytes, "UTF-8");
        int nullByte = str.indexOf('\u0000');
        if (nullByte > 0)
            str = str.substring(0, nullByte);
        return str;
    }
}
