package com.evravan.base.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.evravan.base.exception.BaseException;

/**
 * Java serialization helpers: object to bytes, bytes to object, deep copy.
 */
public class ObjectUtils {

	/**
	 * @return the serialized form of the object
	 */
	public byte[] serializedObjectToArray(Object object) throws BaseException {
		try {
			return toBytes(object);
		} catch (IOException e) {
			throw new BaseException(ObjectUtils.class.getName(), "serializedObjectToArray", e.getMessage(), e);
		}
	}

	/**
	 * @return the object read back from its serialized form
	 */
	public Object deserializeObjectFromArray(byte[] bytes) throws BaseException {
		try {
			return fromBytes(bytes);
		} catch (IOException | ClassNotFoundException e) {
			throw new BaseException(ObjectUtils.class.getName(), "deserializeObjectFromArray", e.getMessage(), e);
		}
	}

	/**
	 * @return an independent copy of a Serializable object graph
	 */
	public Object deepClone(Object object) throws IOException, ClassNotFoundException {
		return fromBytes(toBytes(object));
	}

	private static byte[] toBytes(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return bytes.toByteArray();
	}

	private static Object fromBytes(byte[] bytes) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		}
	}
}
