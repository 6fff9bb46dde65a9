package com.evravan.base.cache;

import java.util.concurrent.ConcurrentMap;

/**
 * Handle on one in-memory key/value store of an organisation. Several handles may share a
 * store; close() ends only this handle, the entries stay.
 */
public class Cache {
	private final String name;
	private final ConcurrentMap<String, Object> store;
	private volatile boolean closed;

	Cache(String name, ConcurrentMap<String, Object> store) {
		this.name = name;
		this.store = store;
	}

	/**
	 * Stores value under key. A null value removes the key.
	 */
	public void put(String key, Object value) {
		checkOpen();
		if (value == null) {
			store.remove(key);
		} else {
			store.put(key, value);
		}
	}

	/**
	 * @return the value under key, or null
	 */
	public Object retrieve(String key) {
		checkOpen();
		return store.get(key);
	}

	public boolean containsKey(String key) {
		checkOpen();
		return store.containsKey(key);
	}

	public void delete(String key) {
		checkOpen();
		store.remove(key);
	}

	/**
	 * Ends this handle; later calls on it throw IllegalStateException.
	 */
	public void close() {
		closed = true;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("Cache " + name + " is closed");
		}
	}
}
