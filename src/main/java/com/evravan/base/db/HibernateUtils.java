package com.evravan.base.db;

import java.sql.SQLException;

import org.hibernate.Session;

/**
 * Opens Hibernate sessions on the meta database and on organisation databases. Each call opens a
 * new Session, which the caller closes.
 */
public final class HibernateUtils {
	/** Table of code/description lookups used by popups of type "L". */
	public static final String LOOKUP_TABLE = "COR_LOOKUPS";

	private HibernateUtils() {
	}

	/**
	 * @return a new session on the meta database
	 */
	public static Session getMetaHibernateSession() {
		return HibernateSessionFactory.getMetaSessionFactory().openSession();
	}

	/**
	 * @return a new session on the organisation's database
	 * @throws SQLException if the organisation's session factory cannot be built
	 */
	public static Session getHibernateSession(int orgId) throws SQLException {
		try {
			return HibernateSessionFactory.getSessionFactory(orgId).openSession();
		} catch (RuntimeException e) {
			throw new SQLException("No database session for organisation " + orgId + ": " + e.getMessage(), e);
		}
	}

	/**
	 * SQL of a code/description lookup: the rows of COR_LOOKUPS named lookupName, as columns
	 * "Code" and "Description", ordered by code. The lookup popup binds no value, so the name (its
	 * quotes doubled) is the only condition.
	 */
	public static String buildLookupQuery(String lookupName) {
		String name = lookupName == null ? "" : lookupName.replace("'", "''");
		return new StringBuilder("SELECT L.CODE AS \"Code\", L.DESCRIPTION AS \"Description\" FROM ")
				.append(LOOKUP_TABLE).append(" L WHERE L.LOOKUP_NAME = '").append(name).append("'")
				.append(" ORDER BY L.CODE").toString();
	}
}
