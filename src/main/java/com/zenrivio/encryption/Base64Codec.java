/*
 * Converts between bytes and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding),
 * using two lookup tables built once in the static block. encode turns each group of three input
 * bytes into four table characters and pads the last group with '='. decode strips the trailing
 * '=', maps each character back to its 6-bit value and rebuilds the bytes. encodeString and
 * decodeString wrap these two for strings.
 */
package com.zenrivio.encryption;

public class Base64Codec {

	static private char[] encodeTable;
	
	static private byte[] decodeTable;

	static {
        encodeTable = new char[64];
        
        int pos = 0;

        for (char c = 'A'; c <= 'Z'; c++)
            encodeTable[pos++] = c;

        for (char c = 'a'; c <= 'z'; c++)
            encodeTable[pos++] = c;

        for (char c = '0'; c <= '9'; c++)
            encodeTable[pos++] = c;

        encodeTable[pos++] = '+';
        encodeTable[pos++] = '/';

        // Indexed by character code: only the 64 alphabet characters get values 0–63, and every
        // other ASCII code stays -1 so decode can reject it; codes above 127 are refused before
        // this table is indexed.
        decodeTable = new byte[128];

        for (int i = 0; i < decodeTable.length; i++)
            decodeTable[i] = -1;

        for (int i = 0; i < 64; i++)
            decodeTable[encodeTable[i]] = (byte)i;
	}
	
    //
    // Convert the given string to a Base64 encoded string.
    // 
	static public String encodeString(String a) {
        char[] encoded = encode(a.getBytes());
    	String encodedString = new String(encoded);    	
    	return encodedString;
    }

    //
    // Takes a base 64 encoded string and returns a decoded byte array.
    //
    static public byte[] decodeString(String a) {
    	char[] nssCharArray = a.toCharArray();
    	byte[] nssByteArray = decode(nssCharArray);
    	return nssByteArray;
    }

    //
    // Takes a character array representing a base 64 encoded string
    // and returns a decoded byte array.
    //
    static public byte[] decode(char[] nssCharArray) {
        int length = nssCharArray.length;

        if ((length % 4) != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");

        // Padding is stripped before sizing so the output counts only real characters, e.g. "QQ=="
        // leaves length 2 and mimeByteLen (2*3)/4 = 1.
        while (length > 0  &&  nssCharArray[length - 1] == '=')
            length--;

        int mimeByteLen = (length * 3) / 4;

        byte[] mimeBytes = new byte[mimeByteLen];

        int i = 0;
        int j = 0;

        while (i < length) {
        	char b1 = nssCharArray[i++];
        	char b2 = nssCharArray[i++];
        	// A final group shorter than four characters has its missing characters treated as 'A'
        	// (value 0), and the j < mimeByteLen checks below drop the bytes they would produce.
        	char b3 = i < length ? nssCharArray[i++] : 'A';
        	char b4 = i < length ? nssCharArray[i++] : 'A';

            if (b1 > 127 || b2 > 127 || b3 > 127 || b4 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int byte1 = decodeTable[b1];
            int byte2 = decodeTable[b2];
            int byte3 = decodeTable[b3];
            int byte4 = decodeTable[b4];
           if (byte1 < 0 || byte2 < 0 || byte3 < 0 || byte4 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int byte5 = ((byte2 & 0x0f) << 4) | (byte3 >>> 2);
            int byte6 = ((byte3 & 0x03) << 6) | byte4;
            mimeBytes[j++] = (byte)((byte1 << 2) | (byte2 >>> 4));

            if (j < mimeByteLen)
                mimeBytes[j++] = (byte) byte5;

            if (j < mimeByteLen)
                mimeBytes[j++] = (byte) byte6;
        }
        return mimeBytes;

    }

    //
    // Convert the given byte array to a Base64 encoded character array.
    // 
	static public char[] encode(byte[] a) {
        return encode(a, a.length);
    }

    //
    // Convert the given byte array to a Base64 encoded character array.
    // 
	static public char[] encode(byte[] a, int length) {

        // encoded_length counts the characters that carry data, and positions at or past it become
        // '='. For 1 input byte it is (4+2)/3 = 2, giving two characters plus "=="; for 2 bytes it
        // is 3, giving one '='.
        int encoded_length = (length * 4 + 2) / 3;

        // Output is always a whole number of 4-character groups, ((length+2)/3)*4, e.g. 4
        // characters for 1–3 bytes and 8 for 4–6 bytes.
        char[] messageCharArray = new char[((length + 2) / 3) * 4];

        int i = 0;
        int j = 0;

        while (i < length) {
            int byte1 = a[i++] & 0xff;
            int byte2 = (i < length) ? (a[i++] & 0xff) : 0;
            int byte3 = (i < length) ? (a[i++] & 0xff) : 0;

            // Splits the 24 bits of byte1..byte3 into four 6-bit indices; absent input bytes were
            // set to 0, so their bits come out as zero.
            int byte4 = byte1 >>> 2;
            byte1 = ((byte1 & 0x03) << 4) | (byte2 >>> 4);

            byte2 = ((byte2 & 0x0f) << 2) | (byte3 >>> 6);
            byte3 &= 0x3f;

            messageCharArray[j++] = (char)encodeTable[byte4];
            messageCharArray[j++] = (char)encodeTable[byte1];
            messageCharArray[j] = j < encoded_length ? ((char)encodeTable[byte2]) : '=';
            j++;
            messageCharArray[j] = j < encoded_length ? ((char)encodeTable[byte3]) : '=';
            j++;
        }
        return messageCharArray;
	}
	
}
