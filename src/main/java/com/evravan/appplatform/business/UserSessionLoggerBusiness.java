/*
 * Records and queries user login sessions in the metadata database, where an open session is a
 * COR_LOGIN_DETAILS row whose LOGGED_OUT_TIME is null. registerLogin merges a login row through
 * Hibernate, updateSessionLoginInfo closes open rows, and the remaining methods read the user's
 * GUID, whether an open row exists, who logged a session out and the latest logout time. Each
 * method opens and closes its own session or connection, so no state is shared between calls.
 */
package com.evravan.appplatform.business;

import com.evravan.appplatform.contract.UserSessionLoggerContract;
import com.evravan.appplatform.entity.UserLoginDetailsEO;
import com.evravan.appplatform.enumeration.LogOutType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.UserLoginDetailsVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.exception.BaseException;
import com.evravan.base.util.SpringBeanUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class UserSessionLoggerBusiness implements UserSessionLoggerContract {

	@Override
	public boolean registerLogin(UserLoginDetailsVO userLoginDetailsVO) throws BaseException {
		Session session = null;
		Transaction transaction = null;
		UserLoginDetailsEO userLoginDetailsEO = null;
		try {
			SpringBeanUtils springBeanUtils = new SpringBeanUtils();
			userLoginDetailsEO = (UserLoginDetailsEO) springBeanUtils.populateVOToEO(userLoginDetailsVO,
					new UserLoginDetailsEO());
			session = HibernateUtils.getMetaHibernateSession();
			transaction = session.beginTransaction();
			// merge returns the managed copy, which is what gets converted back into the VO.
			userLoginDetailsEO = (UserLoginDetailsEO) session.merge(userLoginDetailsEO);
			transaction.commit();
			session.flush();
			userLoginDetailsVO = (UserLoginDetailsVO) springBeanUtils.populateEOToVO(userLoginDetailsEO,
					userLoginDetailsVO);
		} finally {
			// If conversion, merge or commit throws, the uncommitted transaction is rolled back
			// before the session is closed; on success the method returns true.
			if (transaction != null && !transaction.wasCommitted()) {
				transaction.rollback();
			}
			if (session != null) {
				session.close();
			}
		}
		return true;
	}

	@Override
	public boolean updateSessionLoginInfo(String GUID, int userId, LogOutType logoutReason, String loggedOutBy) {
		boolean isupdated = false;
		StringBuffer updateQuery = new StringBuffer();
		int updateCount;
		updateQuery.append(" UPDATE COR_LOGIN_DETAILS SET LOGGED_OUT_TIME = ? , ");
		updateQuery.append(" LOGGED_OUT_MODE = ? , LOGGED_OUT_BY = ? ");
		updateQuery.append(" WHERE LOGGED_OUT_TIME IS NULL ");
		// A non-null GUID limits the update to that one session and userId is ignored.
		if (GUID != null) {
			updateQuery.append(" AND  GUID = ? ");
			// Logout time is stored as epoch milliseconds and the reason as its String.valueOf
			// form; only rows still open are touched, so a repeated call updates nothing and
			// returns false.
			updateCount = new SpringUtils().update(updateQuery.toString(),
					new Object[] { System.currentTimeMillis(), String.valueOf(logoutReason), loggedOutBy, GUID });
		} else { // log out every open session of the given user
			updateQuery.append(" AND USER_ID = ? ");
			updateCount = new SpringUtils().update(updateQuery.toString(),
					new Object[] { System.currentTimeMillis(), String.valueOf(logoutReason), loggedOutBy, userId });
		}
		if (updateCount > 0) {
			isupdated = true;
		}
		return isupdated;
	}

	@Override
	public String fetchLoggedUserGUID(int userId) {
		StringBuffer query = null;
		Query sqlQuery = null;
		Session session = null;
		String guid = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT GUID FROM COR_USERS WHERE USER_ID = ? ");
			session = HibernateUtils.getMetaHibernateSession();
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(0, userId);
			// uniqueResult gives null when the user has no row and throws if the query matches
			// more than one; fetchLoggedOutFrom relies on the same behaviour.
			guid = (String) sqlQuery.uniqueResult();
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return guid;
	}

	@Override
	public boolean doesUserAlreadyLoggedIn(int userId) throws AppException {
		boolean isAlreadyLoggedIn = false;
		String query = "SELECT 1 FROM COR_LOGIN_DETAILS  WHERE USER_ID = ? AND LOGGED_OUT_TIME IS NULL ";
		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = DatabaseUtilities.getMetadataConnection();
			statement = con.prepareStatement(query);
			statement.setInt(1, userId);
			rs = statement.executeQuery();
			// One open row is enough: next() is true as soon as any row exists, so the number of
			// open sessions is never read.
			isAlreadyLoggedIn = rs.next();
		} catch (SQLException exception) {
			throw new AppException(this.getClass().getName(), "fetchLoggedOutBy", exception.getMessage(), exception);
		} finally {
			try {
				// Connection, statement and result set are released together whether or not the
				// query succeeded.
				DatabaseUtilities.close(con, statement, rs);
			} catch (SQLException exce) {
				throw new AppException(this.getClass().getName(), "fetchLoggedOutBy", exce.getMessage(),
						exce);
			}
		}
		return isAlreadyLoggedIn;
	}
	

	@Override
	public String fetchLoggedOutFrom(String guid) {
		StringBuffer query = null;
		Query sqlQuery = null;
		Session session = null;
		String loggedOutBy = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT LOGGED_OUT_BY FROM COR_LOGIN_DETAILS WHERE GUID = ? ");
			session = HibernateUtils.getMetaHibernateSession();
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(0, guid);
			// Null when no row has this GUID or its LOGGED_OUT_BY is empty.
			loggedOutBy = (String) sqlQuery.uniqueResult();
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return loggedOutBy;
	}

	@Override
	public long getLastLoggedOutTime(int userId) {
		StringBuffer query = null;
		Query sqlQuery = null;
		Session session = null;
		long loggedOutTime = 0L;
		try {
			query = new StringBuffer();
			query.append(" SELECT MAX(LOGGED_OUT_TIME) FROM COR_LOGIN_DETAILS WHERE USER_ID = ? ");
			session = HibernateUtils.getMetaHibernateSession();
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(0, userId);
			Object result = sqlQuery.uniqueResult();
			// MAX yields null when the user has no logged-out session
			if (result != null) {
				// Parsing the string form through BigDecimal accepts whatever numeric type the
				// driver returns for MAX, e.g. a BigDecimal 12345 becomes the long 12345; with no
				// logged-out session the result stays 0.
				loggedOutTime = new BigDecimal(result.toString()).longValue();
			}
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return loggedOutTime;
	}
}
