/*
 * Turns a result set registered by Search into JSON pages of up to 50 rows, one page per call. The
 * constructor rebuilds Search's key from the process name, search type and user id and reads the
 * column list and data type map stored under it. processResult then takes the result set from
 * StaticResultSet.RS_MAP and keeps the page number in the org's web cache between calls. Once the
 * rows run out, it closes the result, statement and connection and clears the map entry and the
 * page counter. A later call then finds nothing and adds no content.
 */
package com.evravan.appplatform.handler;

import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.util.StaticResultSet;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.cache.Cache;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

public final class SearchResult {

	private JSONUtils jsonUtils;

	private List<String> columnList;
	private Map<String, String> columnDataType;

	private String keyName;
	private int orgId;

	public SearchResult(String processName, String searchType, int userId,
			ProfileVO profileVO, int orgId) {
		this(processName, searchType, userId, profileVO, null, orgId);
	}

	// reads the column list and data types stored by Search under the same key
	public SearchResult(String processName, String searchType, int userId,
			ProfileVO profileVO, String timestampFormat, int orgId) {

		String columnListKey = "";
		String columnDataTypeKey = "";

		// A given timestampFormat is passed on to JSONUtils. Otherwise JSONUtils is built from the
		// profile alone.
		if (timestampFormat != null) {
			jsonUtils = new JSONUtils(profileVO, timestampFormat);
		} else {
			jsonUtils = new JSONUtils(profileVO);
		}

		if (searchType != null) {
			keyName = processName + "_" + searchType + "_" + "U" + userId;
		} else {
			keyName = processName + "_" +  "U" + userId;
		}

		columnListKey = keyName + "_" + "COLUMN_LIST";
		columnDataTypeKey = keyName + "_" + "COLUMN_DATA";

		columnList = (List<String>) StaticResultSet.COMMON_MAP.get(columnListKey);
		columnDataType = (Map<String, String>) StaticResultSet.COMMON_MAP.get(columnDataTypeKey);
		
		this.orgId = orgId;
	}

	public JsonObject processResult() throws SQLException, BaseException {
		return processResult(new JsonObject());
	}

	public JsonObject processResult(JsonObject resultObject) throws SQLException, BaseException {
		
		String resultKey = keyName + "_" + "RESULT";
		String batchCountKey = keyName + "_" + "BATCH_COUNT";
		
		int batchCount = 0;
		int pageSize = 50;
		
		boolean hasResultReachLastPosition = false;
		
		ResultSet result = StaticResultSet.RS_MAP.get(resultKey);

		JsonObject obj = null;
		JsonArray jsArr = new JsonArray();
		JsonElement jsEle = null;
		JsonParser jsParser = new JsonParser();

		Statement statement = null;
		Connection connection = null;

		// A missing or closed result set leaves resultObject without a "content" member.
		if ((result != null) && !result.isClosed()) {

			// A row number of 0 means no row has been read yet. That makes this the first page,
			// and any stale counter in the cache is ignored.
			if (result.getRow() > 0) {
				batchCount = ((CacheUtils.getWebCache(orgId).containsKey(batchCountKey)) && (CacheUtils.getWebCache(orgId)
						.retrieve(batchCountKey) != null)) ? (int)CacheUtils.getWebCache(orgId).retrieve(batchCountKey) : 0;
			} else {
				batchCount = 0;
			}

			for (int count = 1; count <= pageSize; count++) {
				
				if (result.next()) {
					obj = new JsonObject();
					// Serial numbers run on across pages: with batchCount 2, the first row here
					// gets 1 + 50 * 2 = 101.
					obj.addProperty("sl.no", (count + (pageSize * batchCount)));
					fillJsonObject(result, obj, jsArr);
					
					// The object is parsed again from its text, and that copy is added to the page
					// array.
					jsEle = jsParser.parse(obj.toString());

					jsArr.add(jsEle);

					jsEle = null;
					obj = null;
				} else {
					statement = result.getStatement();
					connection = statement.getConnection();
					DatabaseUtilities.close(connection, statement, result);
					// The two-argument remove drops the entry only if it still holds this result
					// set, so a newer search under the same key stays in place.
					StaticResultSet.RS_MAP.remove(resultKey, result);
					CacheUtils.getWebCache(orgId).delete(batchCountKey);
					
					hasResultReachLastPosition = true;
					break;
				}
			}
			
			resultObject.add("content", jsArr);
			
			// The counter advances only after a full page. If exactly 50 rows remained, the next
			// call returns an empty content array and does the cleanup.
			if (!hasResultReachLastPosition) {
				Cache webCache = CacheUtils.getWebCache(orgId);
				webCache.put(batchCountKey, ++batchCount);
			}
		}

		return resultObject;
	}

	private void fillJsonObject(ResultSet result, JsonObject obj, JsonArray jsArr) throws SQLException {

		String columnLabel = "";
		String dataType = "";

		// Column 1 of the query must hold an integer id.
		obj.addProperty("id", result.getInt(1));

		for (String columnName : columnList) {

			// An entry such as "amount::double" gives label "amount" and type "double". Other
			// entries look the type up by the exact name, then by its lower-case form.
			String[] columnArr = columnName.split("::");

			if (columnArr.length == 2) {
				columnLabel = columnArr[0];
				dataType = columnArr[1];
			} else {

				columnLabel = columnName;
				dataType = columnDataType.get(columnName);

				if (dataType == null) {
					dataType = columnDataType.get(columnName.toLowerCase());
				}
			}

			// A column with no known type is left out of the row.
			if ((dataType != null) && !dataType.equals("")) {
				fillJsonObject(result, obj, columnLabel, dataType);
			}
		}// for columnName

		// The index is the array size before this row is added, so it is the zero-based position
		// within the current page.
		obj.addProperty("index", jsArr.size());
	}

	/**
	 * Reads the column by its label and stores it under the lower-cased label. Date and timestamp
	 * SQL types come through as strings, and the App types are read as long or double values and
	 * formatted by JSONUtils. A type that matches no case adds nothing.
	 */
	private void fillJsonObject(ResultSet result, JsonObject obj,
			String columnLabel, String dataType) throws SQLException {

		if (dataType.equals("String") || dataType.equals("java.sql.Date") || dataType.equals("java.sql.Timestamp")) {
			obj.addProperty(columnLabel.toLowerCase(), result.getString(columnLabel));
		} else if (dataType.equals("int")) {
			obj.addProperty(columnLabel.toLowerCase(), result.getInt(columnLabel));
		} else if (dataType.equals("float")) {
			obj.addProperty(columnLabel.toLowerCase(), result.getFloat(columnLabel));
		} else if (dataType.equals("double")) {
			obj.addProperty(columnLabel.toLowerCase(), result.getDouble(columnLabel));
		} else if (dataType.equals("long")) {
			obj.addProperty(columnLabel.toLowerCase(), result.getLong(columnLabel));
		} else if (dataType.equals("AppDate") || dataType.equals("com.evravan.base.type.AppDate")) {
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppDateValue(result.getLong(columnLabel)));
		} else if (dataType.equals("AppTimestamp") || dataType.equals("com.evravan.base.type.AppTimestamp")) {
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppTimeStampValue(result.getLong(columnLabel)));
		} else if (dataType.equals("AppNumber") || dataType.equals("com.evravan.base.type.AppNumber")) {
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppNumberValue(result.getLong(columnLabel)));
		} else if (dataType.equals("AppDecimal") || dataType.equals("com.evravan.base.type.AppDecimal")) {
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppDecimalValue(result.getDouble(columnLabel)));
		} else if (dataType.equals("AppCurrency") || dataType.equals("com.evravan.base.type.AppCurrency")) {
			obj.addProperty(columnLabel.toLowerCase(), jsonUtils.getAppCurrencyValue(result.getDouble(columnLabel)));
		}
	}
}
