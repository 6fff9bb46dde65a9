package com.evravan.base.db;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Plain SQL over Spring's JdbcTemplate: on the meta database (no-arg constructor) or on an
 * organisation's database. Failures are Spring's unchecked DataAccessException.
 */
public class SpringUtils {
	private final JdbcTemplate jdbcTemplate;

	/** On the meta database. */
	public SpringUtils() {
		this.jdbcTemplate = new JdbcTemplate(DatabaseUtilities.getMetaDataSource());
	}

	/** On the database of the given organisation. */
	public SpringUtils(int orgId) {
		this.jdbcTemplate = new JdbcTemplate(DatabaseUtilities.getDataSource(orgId));
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE with the given bind values.
	 *
	 * @return the number of rows changed
	 */
	public int update(String sql, Object[] args) {
		return jdbcTemplate.update(sql, args);
	}

	/**
	 * Runs a query with the given bind values. Each row is a map whose keys keep the column label
	 * case and are matched case-insensitively.
	 */
	public List<Map<String, Object>> queryForList(String sql, Object[] args) {
		return jdbcTemplate.queryForList(sql, args);
	}
}
