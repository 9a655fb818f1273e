/*
 * File stream with its own 256-byte buffer that returns text one line at a time. readLine pulls
 * bytes through readByte, which refills the buffer from the file once it is used up.
 */
package com.zenrivio.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Utility class for reading the lines from a text file.
 */
public class LineInputStream extends FileInputStream {

	public LineInputStream(String path) throws FileNotFoundException {
		super(path);
	}

	/**
	 * At end of file, with the buffer drained and nothing available, this throws IOException.
	 */
	public String readLine() throws IOException {
		if( (bufferPos==bufferLimit)
		 && (available()<=0) )
			throw new IOException();

		byte[] str = new byte[128];
		int len = 0;

		short ch;
		while( ((ch = readByte())!=-1) &&
			   (ch!='\n') ) {
			// The array grows by 128 bytes each time it fills, so a 300-byte line grows from 128
			// to 256 to 384.
			if(len>=str.length) {
				byte[] newstr = new byte[str.length+128];
				System.arraycopy(str, 0, newstr, 0, str.length);
				str = newstr;
			}

			str[len++] = (byte)ch;
		}

		// When the line ended on a newline, trailing carriage returns are dropped, so CRLF lines
		// come back without the CR.
		if (ch=='\n') while (len>0 && str[len-1]=='\r') --len;

		return len>0 ? new String(str, 0, len) : null;
	}

	@Override
	public void close() throws IOException {
		buffer = null;
		bufferPos = 0;
		bufferLimit = 0;
		super.close();
	}

	protected short readByte() {
		int count = 0;

		try {
			if(bufferPos==bufferLimit) {
				count = read(buffer, 0, buffer.length);
				if(count>0) {
					bufferLimit = count;
					bufferPos = 0;
				}
			}

			if(count!=-1) return (short)(buffer[bufferPos++] & 0xFF);
		} catch(IOException err) {
			return -1;
		}

		return -1;
	}

	protected byte[] buffer = new byte[256];

	protected int bufferPos = 0;
	protected int bufferLimit = 0;

}
