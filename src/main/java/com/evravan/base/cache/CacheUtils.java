package com.evravan.base.cache;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.evravan.base.exception.BaseException;

/**
 * In-memory caches of each organisation: base (licence state), web (search progress) and
 * session (per-user attributes). The stores of an organisation are made by addCache or on first
 * use; every getter returns a new handle on the shared store.
 */
public final class CacheUtils {
	/** Key of the organisation id in the map given to addCache. */
	public static final String ORG_ID = "orgId";

	private static final String BASE = "BASE";
	private static final String WEB = "WEB";
	private static final String SESSION = "SESSION";

	private static final ConcurrentMap<String, ConcurrentMap<String, Object>> STORES = new ConcurrentHashMap<String, ConcurrentMap<String, Object>>();

	private CacheUtils() {
	}

	/**
	 * @return the base cache of the organisation
	 */
	public static Cache getBaseCache(int orgId) throws BaseException {
		return handle(BASE, orgId);
	}

	/**
	 * @return the web cache of the organisation
	 */
	public static Cache getWebCache(int orgId) throws BaseException {
		return handle(WEB, orgId);
	}

	/**
	 * Web cache handle that the caller closes when done. The flag asked for a cache shared with
	 * other nodes; this store is local to the JVM, so both values give the same store.
	 */
	public static Cache getWebCache(int orgId, boolean shared) throws BaseException {
		return handle(WEB, orgId);
	}

	/**
	 * @return the session cache of the organisation
	 */
	public static Cache getSessionCache(int orgId) throws BaseException {
		return handle(SESSION, orgId);
	}

	/**
	 * Creates the base, web and session stores of the organisation named by key orgId (Integer
	 * or text); stores that exist are kept.
	 *
	 * @throws IOException if orgId is missing or not a number
	 */
	public static void addCache(Map<String, Object> cacheInfo) throws IOException {
		Object value = cacheInfo == null ? null : cacheInfo.get(ORG_ID);
		int orgId;
		if (value instanceof Number) {
			orgId = ((Number) value).intValue();
		} else {
			try {
				orgId = Integer.parseInt(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
				throw new IOException("Cache info has no valid orgId: " + value, e);
			}
		}
		store(BASE, orgId);
		store(WEB, orgId);
		store(SESSION, orgId);
	}

	private static Cache handle(String kind, int orgId) throws BaseException {
		if (orgId < 0) {
			throw new BaseException(CacheUtils.class.getName(), "get" + kind + "Cache", "Invalid organisation id "
					+ orgId, null);
		}
		return new Cache(kind + "_" + orgId, store(kind, orgId));
	}

	private static ConcurrentMap<String, Object> store(String kind, int orgId) {
		String name = kind + "_" + orgId;
		ConcurrentMap<String, Object> store = STORES.get(name);
		if (store == null) {
			STORES.putIfAbsent(name, new ConcurrentHashMap<String, Object>());
			store = STORES.get(name);
		}
		return store;
	}
}
