package com.evravan.base.type;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.usertype.UserType;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Hibernate type mapping AppTimestamp to a numeric column holding epoch milliseconds. Entities name
 * it by string in {@code @Type}. AppTimestamp is immutable, so values are shared, not copied.
 */
public final class AppTimestampType implements UserType {
	private static final int[] SQL_TYPES = { Types.BIGINT };

	@Override
	public int[] sqlTypes() {
		return SQL_TYPES.clone();
	}

	@Override
	public Class<?> returnedClass() {
		return AppTimestamp.class;
	}

	@Override
	public boolean equals(Object x, Object y) throws HibernateException {
		return x == y || (x != null && y != null && time(x) != null && time(x).equals(time(y)));
	}

	@Override
	public int hashCode(Object x) throws HibernateException {
		Long time = time(x);
		return time == null ? 0 : time.hashCode();
	}

	/**
	 * A SQL NULL gives a null AppTimestamp.
	 */
	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, SessionImplementor session, Object owner)
			throws HibernateException, SQLException {
		long millis = rs.getLong(names[0]);
		return rs.wasNull() ? null : new AppTimestamp(millis);
	}

	/**
	 * A null AppTimestamp, or one without a value, is written as SQL NULL.
	 */
	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index, SessionImplementor session)
			throws HibernateException, SQLException {
		Long time = time(value);
		if (time == null) {
			st.setNull(index, Types.BIGINT);
		} else {
			st.setLong(index, time);
		}
	}

	@Override
	public Object deepCopy(Object value) throws HibernateException {
		return value;
	}

	@Override
	public boolean isMutable() {
		return false;
	}

	@Override
	public Serializable disassemble(Object value) throws HibernateException {
		return (Serializable) value;
	}

	@Override
	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return cached;
	}

	@Override
	public Object replace(Object original, Object target, Object owner) throws HibernateException {
		return original;
	}

	private static Long time(Object value) {
		return value == null ? null : ((AppTimestamp) value).getTime();
	}
}
