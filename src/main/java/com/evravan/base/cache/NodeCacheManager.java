package com.evravan.base.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.evravan.base.constants.BaseConstants;

/**
 * Node-wide values of this JVM. NODE_TYPE holds the setting node_type ("WEB", "SCH"...).
 */
public final class NodeCacheManager {
	private static final Map<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

	static {
		String nodeType = BaseConstants.APPPLATFORM_PROPERTIES.getProperty("node_type");
		if (nodeType != null) {
			CACHE.put("NODE_TYPE", nodeType);
		}
	}

	private NodeCacheManager() {
	}

	/**
	 * @return the shared node cache itself
	 */
	public static Map<String, Object> getCache() {
		return CACHE;
	}
}
