/*
 * Starts a paged search and parks its state in StaticResultSet's shared static maps for
 * SearchResult to read later. The constructors either prepare a query on the org's database
 * connection or adopt a ResultSet the caller already has. Both then store the column list and data
 * type map under keys built from the process name, search type and user id. execute must follow
 * construction to run the prepared query and register the result set under the matching RESULT
 * key.
 */
package com.evravan.appplatform.handler;

import com.evravan.appplatform.util.StaticResultSet;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.db.DatabaseUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public final class Search {

	private List<String> columnList;
	private Map<String, String> columnDataType;

	private PreparedStatement preparedStatement;
	private ResultSet result;

	private String keyName;
	
	public Search(String processName, String searchType, String query,
			List<String> columnList, ProfileVO profileVO, int userId, int orgId)
			throws SQLException {
		this(processName, searchType, query, columnList, profileVO, null, userId, orgId);
	}

	// prepares the given query on the organisation's database
	public Search(String processName, String searchType, String query,
			List<String> columnList, ProfileVO profileVO,
			String timestampFormat, int userId, int orgId) throws SQLException {

		this.columnList = columnList;

		// The connection stays open with the statement until SearchResult reaches the last row or
		// execute fails.
		Connection connection = DatabaseUtilities.getDBConnection(orgId);
		preparedStatement = connection.prepareStatement(query);

		init(processName, searchType, userId);
	}
	
	public Search(String processName, List<String> columnList,
			Map<String, String> columnDataType, ResultSet result,
			ProfileVO profileVO, int userId) throws SQLException {
		this(processName, columnList, columnDataType, result, profileVO, null, userId);
	}
	
	// uses an already obtained result set
	public Search(String processName, List<String> columnList,
			Map<String, String> columnDataType, ResultSet result,
			ProfileVO profileVO, String timestampFormat, int userId) throws SQLException {

		this.columnList = columnList;
		this.columnDataType = columnDataType;
		this.result = result;

		// An empty search type, not null, gives keys such as "inv__U7" with a double underscore,
		// so the matching SearchResult must also get an empty search type.
		init(processName, "", userId);
	}
	
	private void init(String processName, String searchType, int userId) {

		String columnListKey = "";
		String columnDataTypeKey = "";

		if (searchType != null) {
			// For process "inv", search type "list" and user 7 the key is "inv_list_U7".
			// SearchResult builds the same string to find the stored data.
			keyName = processName + "_" + searchType + "_" + "U" + userId;
		} else {
			keyName = processName + "_" +  "U" + userId;
		}

		columnListKey = keyName + "_" + "COLUMN_LIST";
		columnDataTypeKey = keyName + "_" + "COLUMN_DATA";

		StaticResultSet.COMMON_MAP.put(columnListKey, columnList);
		// The query constructor never sets columnDataType, so this stores null under the data type
		// key.
		StaticResultSet.COMMON_MAP.put(columnDataTypeKey, columnDataType);
	}

	public void execute(){
		
		String resultKey = keyName + "_" + "RESULT";
		
		try {
			if (preparedStatement != null) {
				result = preparedStatement.executeQuery();
			}

			// For the ResultSet constructors the statement is null and the adopted result is
			// registered as it is.
			if (result != null) {
				// A search run again before its last page closes the result set it replaces.
				if (StaticResultSet.RS_MAP.get(resultKey) != result) {
					StaticResultSet.RS_MAP.remove(resultKey);
				}
				StaticResultSet.RS_MAP.put(resultKey, result);
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
			try {
				// On failure the statement and its connection are closed, since nothing else holds
				// them.
				DatabaseUtilities.close(preparedStatement.getConnection(), preparedStatement, null);
			} catch (SQLException closeException) {
				closeException.printStackTrace();
			}
		}
	}
	
}
