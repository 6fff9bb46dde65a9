package com.evravan.base.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.evravan.base.constants.BaseConstants;
import com.evravan.base.exception.BaseException;

/**
 * JDBC access to the meta database and to the database of each organisation. One DataSource is
 * kept per database: the meta one and the organisation ones come from the settings in
 * BaseConstants, unless addConnectionPool registered another one for an organisation.
 */
public final class DatabaseUtilities {
	/** Keys of the map given to addConnectionPool. */
	public static final String ORG_ID = "orgId";
	public static final String URL = "url";
	public static final String USER_NAME = "userName";
	public static final String PASSWORD = "password";
	public static final String DRIVER_CLASS = "driverClass";

	private static volatile DataSource metaDataSource;
	private static final Map<Integer, DataSource> ORG_DATA_SOURCES = new ConcurrentHashMap<Integer, DataSource>();

	private DatabaseUtilities() {
	}

	/**
	 * @return the DataSource of the meta database
	 */
	public static DataSource getMetaDataSource() {
		if (metaDataSource == null) {
			synchronized (DatabaseUtilities.class) {
				if (metaDataSource == null) {
					metaDataSource = createDataSource(BaseConstants.DB_DRIVER, BaseConstants.DB_META_URL,
							BaseConstants.DB_USER, BaseConstants.DB_PASSWORD);
				}
			}
		}
		return metaDataSource;
	}

	/**
	 * @return the DataSource of the organisation's database; made from the settings on first use
	 */
	public static DataSource getDataSource(int orgId) {
		DataSource dataSource = ORG_DATA_SOURCES.get(orgId);
		if (dataSource == null) {
			synchronized (ORG_DATA_SOURCES) {
				dataSource = ORG_DATA_SOURCES.get(orgId);
				if (dataSource == null) {
					dataSource = createDataSource(BaseConstants.DB_DRIVER, BaseConstants.getOrgDatabaseUrl(orgId),
							BaseConstants.DB_USER, BaseConstants.DB_PASSWORD);
					ORG_DATA_SOURCES.put(orgId, dataSource);
				}
			}
		}
		return dataSource;
	}

	/**
	 * Connection to the organisation's database. The caller closes it.
	 */
	public static Connection getDBConnection(int orgId) throws SQLException {
		return getDataSource(orgId).getConnection();
	}

	/**
	 * Connection to the meta database. The caller closes it.
	 */
	public static Connection getMetadataConnection() throws SQLException {
		return getMetaDataSource().getConnection();
	}

	/**
	 * Type of the meta database, from its JDBC URL in upper case: "POSTGRESQL", "ORACLE"...
	 */
	public static String getDBType() {
		return typeOfUrl(BaseConstants.DB_META_URL);
	}

	/**
	 * Closes the result set, the statement and the connection, in that order; nulls are skipped.
	 * All three are tried; the first failure is thrown at the end.
	 */
	public static void close(Connection connection, Statement statement, ResultSet resultSet) throws SQLException {
		SQLException failure = null;
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				failure = e;
			}
		}
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				failure = failure == null ? e : failure;
			}
		}
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				failure = failure == null ? e : failure;
			}
		}
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * Registers (or replaces) the DataSource of an organisation. Keys: orgId (required), url
	 * (required), userName, password, driverClass; missing ones come from the settings.
	 */
	public static void addConnectionPool(Map<String, Object> dbInfo) throws BaseException {
		int orgId = orgIdOf(dbInfo);
		String url = stringOf(dbInfo, URL, null);
		if (url == null) {
			throw new BaseException(DatabaseUtilities.class.getName(), "addConnectionPool", "url is missing", null);
		}
		DataSource dataSource = createDataSource(stringOf(dbInfo, DRIVER_CLASS, BaseConstants.DB_DRIVER), url,
				stringOf(dbInfo, USER_NAME, BaseConstants.DB_USER), stringOf(dbInfo, PASSWORD, BaseConstants.DB_PASSWORD));
		ORG_DATA_SOURCES.put(orgId, dataSource);
	}

	static int orgIdOf(Map<String, Object> dbInfo) throws BaseException {
		Object value = dbInfo == null ? null : dbInfo.get(ORG_ID);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			throw new BaseException(DatabaseUtilities.class.getName(), "orgIdOf", "orgId is missing or not a number: "
					+ value, e);
		}
	}

	static String stringOf(Map<String, Object> map, String key, String defaultValue) {
		Object value = map.get(key);
		return value == null ? defaultValue : String.valueOf(value);
	}

	private static DataSource createDataSource(String driverClass, String url, String user, String password) {
		DriverManagerDataSource dataSource = new DriverManagerDataSource(url, user, password);
		dataSource.setDriverClassName(driverClass);
		return dataSource;
	}

	private static String typeOfUrl(String url) {
		// jdbc:<type>:...
		String[] parts = url == null ? new String[0] : url.split(":");
		return parts.length > 1 ? parts[1].toUpperCase() : "";
	}
}
