/*
 * Holds two process-wide maps: one for result sets that are dropped and closed an hour after their
 * last put or get, and a plain map of shared objects.
 */
package com.evravan.appplatform.util;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class StaticResultSet {
	public static final TimedHashMap<String, ResultSet> RS_MAP = new TimedHashMap<String, ResultSet>(1,
			TimeUnit.HOURS);
	public static final HashMap<String, Object> COMMON_MAP = new HashMap<>();
}
