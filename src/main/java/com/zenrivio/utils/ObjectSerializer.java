package com.zenrivio.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Object serialization helper.
 */
public final class ObjectSerializer {

	/**
	 * Serializes an object.
	 * @param state The object to serialize.  Note that any object which is
	 * passed to this method needs to be {@link java.io.Serializable}.
	 * @return The bytes which make up the serialized object.
	 * @throws IOException The serialization failed.
	 */
	public static final byte[] serialize(Object state) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// An object that is not Serializable makes writeObject throw NotSerializableException,
			// which is an IOException.
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			try {
				oos.writeObject(state);
			} finally {
				// Closing the object stream flushes its buffered bytes into baos, so it must
				// happen before toByteArray.
				oos.close();
			}
			byte[] buf = baos.toByteArray();
			return buf;
		} finally {
			baos.close();
		}
	}

	/**
	 * Deserializes an object.
	 * @param buf The serialized object.
	 * @return The object represented by the specified serialized bytes.
	 * @throws IOException The argument did not contain serialized data.
	 * @throws ClassNotFoundException The argument did not contain serialized data.
	 */
	public static final Object deserialize(byte[] buf) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			try {
				// Reads exactly one object. Any bytes after it are ignored.
				return ois.readObject();
			} finally {
				ois.close();
			}
		} finally {
			bais.close();
		}
	}
}
