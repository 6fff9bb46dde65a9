package com.evravan.base.index;

import java.util.Map;

import com.evravan.base.exception.BaseException;
import com.google.gson.JsonObject;

/**
 * A search index queried with Lucene/Solr-style queries.
 */
public interface Indexer {

	/**
	 * Runs query q, narrowed by every filter query, and returns the hits from index "from"
	 * (inclusive) to index "to" (exclusive) as {"Result": [ {field: value, ...}, ... ], "Total
	 * Records": n}, where n counts all matches. With fields null or empty, every stored field is
	 * returned. Returns null when there is no index.
	 */
	JsonObject queryData(String q, String[] filterQueries, int from, int to, String[] fields) throws BaseException;

	/**
	 * Returns the stored fields of the document whose "id" is id, or null when there is none.
	 */
	Map<String, Object> queryDataAsMap(String id) throws BaseException;
}
