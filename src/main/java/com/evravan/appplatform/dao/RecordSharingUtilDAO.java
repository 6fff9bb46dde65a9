package com.evravan.appplatform.dao;

import com.evravan.appplatform.entity.RecordSharingEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.type.AppTimestamp;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

/**
 * Record-sharing look-ups and the owner sharing row, run as native SQL on the organisation
 * database. Methods that take a Session use it as is (the caller owns its transaction and closes
 * it); the others open and close their own organisation session.
 */
public final class RecordSharingUtilDAO {

	/** Table names taken from PFM_ENTITIES are concatenated into SQL, so only plain names pass. */
	private static final Pattern TABLE_NAME_PATTERN = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");

	/**
	 * Display names of the object's private privileges, in the slot order of
	 * RecordSharingUtil.fetchPrivatePrivilegeNameList (OBJECT_PRIVILEGE_A_ID descending). A
	 * privilege without a display name is listed under its name.
	 *
	 * @param objectName the object name (PFM_OBJECTS.OBJECT_NAME)
	 * @param orgId      the organisation id
	 * @return the display names, empty when the object has none
	 * @throws AppException  on a query failure
	 * @throws SQLException  when no session can be opened for the organisation
	 */
	public List<String> fetchPrivatePrivilegeObjectDisplayNameList(String objectName, int orgId)
			throws AppException, SQLException {
		Session session = null;
		List<String> displayNameList = null;
		StringBuilder queryString = null;
		SQLQuery query = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			queryString = new StringBuilder();
			queryString.append(" SELECT COALESCE(COP.PRIVILEGE_DISPLAY_NAME, COP.PRIVILEGE_NAME) AS DISPLAY_NAME ");
			queryString.append(" FROM COR_OBJECT_PRIVILEGES COP ");
			queryString.append(" INNER JOIN COR_OBJECT_PRIVILEGE_A COPA ");
			queryString.append(" ON (COPA.OBJECT_PRIVILEGE_ID_S = COP.OBJECT_PRIVILEGE_ID) ");
			queryString.append(" INNER JOIN PFM_OBJECTS PFMOBJ ");
			queryString.append(" ON (COPA.OBJECT_ID_P = PFMOBJ.OBJECT_ID) ");
			queryString.append(" WHERE COP.PRIVILEGE_MODE = 'Private' ");
			queryString.append(" AND PFMOBJ.OBJECT_NAME = ? ");
			// Same order as fetchPrivatePrivilegeNameList: it fixes the two-digit slot positions.
			queryString.append(" ORDER BY COPA.OBJECT_PRIVILEGE_A_ID DESC");
			query = session.createSQLQuery(queryString.toString());
			query.setParameter(0, objectName, StandardBasicTypes.STRING);
			displayNameList = toStringList(query.list());
		} catch (HibernateException hibernateException) {
			throw new AppException("RecordSharingUtilDAO", "fetchPrivatePrivilegeObjectDisplayNameList",
					hibernateException.getMessage(), hibernateException);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return displayNameList;
	}

	/**
	 * Whether PFM_OBJECTS holds an object of that name (case-insensitive).
	 *
	 * @param session       an open organisation session
	 * @param pfmObjectName the object name
	 * @return true if the object exists
	 * @throws AppException on a query failure
	 */
	public boolean isValidPfmObjectName(Session session, String pfmObjectName) throws AppException {
		SQLQuery query = null;
		Object count = null;
		if (pfmObjectName == null || pfmObjectName.trim().equals("")) {
			return false;
		}
		try {
			query = session.createSQLQuery(
					"SELECT COUNT(*) FROM PFM_OBJECTS PFMOBJ WHERE UPPER(PFMOBJ.OBJECT_NAME) = UPPER(?)");
			query.setParameter(0, pfmObjectName, StandardBasicTypes.STRING);
			count = query.uniqueResult();
		} catch (HibernateException hibernateException) {
			throw new AppException("RecordSharingUtilDAO", "isValidPfmObjectName", hibernateException.getMessage(),
					hibernateException);
		}
		return count != null && ((Number) count).longValue() > 0;
	}

	/**
	 * Builds the owner's sharing entry for a new record of the object: object id, sharing table,
	 * the user's own record-sharing group (the group whose SOURCE_GROUP_GUID is the user's GUID,
	 * USER_ALONE first), full read/update/delete/share flags and the user's object-level private
	 * privilege (sum over the user's active responsibilities, null when none). The record GUID,
	 * owner flag and audit users are set by the caller.
	 *
	 * @param session       an open organisation session
	 * @param pfmObjectName the object name
	 * @param loggedUserId  the owner
	 * @return the entity, never null
	 * @throws AppException when the object or the user's group is missing, or on a query failure
	 */
	public RecordSharingEO formRecordSharingEntityForAPI(Session session, String pfmObjectName, int loggedUserId)
			throws AppException {
		RecordSharingEO recordSharingEO = null;
		StringBuilder queryString = null;
		SQLQuery query = null;
		List<?> resultList = null;
		Object[] objectRow = null;
		Object privatePrivilege = null;
		try {
			recordSharingEO = new RecordSharingEO();

			// The object and its sharing table; an exact name match wins over a case-insensitive one.
			queryString = new StringBuilder();
			queryString.append(" SELECT PFMOBJ.OBJECT_ID, PFMENT.SHARING_TABLE_NAME ");
			queryString.append(" FROM PFM_OBJECTS PFMOBJ ");
			queryString.append(" LEFT JOIN PFM_ENTITIES PFMENT ON (PFMENT.OBJECT_ID = PFMOBJ.OBJECT_ID) ");
			queryString.append(" WHERE UPPER(PFMOBJ.OBJECT_NAME) = UPPER(?) ");
			queryString.append(" ORDER BY CASE WHEN PFMOBJ.OBJECT_NAME = ? THEN 0 ELSE 1 END, PFMOBJ.OBJECT_ID ");
			query = session.createSQLQuery(queryString.toString());
			query.setParameter(0, pfmObjectName, StandardBasicTypes.STRING);
			query.setParameter(1, pfmObjectName, StandardBasicTypes.STRING);
			query.setMaxResults(1);
			resultList = query.list();
			if (resultList == null || resultList.isEmpty()) {
				throw new AppException("RecordSharingUtilDAO", "formRecordSharingEntityForAPI",
						"No object named " + pfmObjectName, null);
			}
			objectRow = (Object[]) resultList.get(0);
			recordSharingEO.setPfmObjectId(((Number) objectRow[0]).intValue());
			recordSharingEO.setSharingTableName(objectRow[1] == null ? null : objectRow[1].toString().trim());

			// The user's own group: its source is the user itself.
			queryString = new StringBuilder();
			queryString.append(" SELECT GRP.RCD_SHR_GROUP_ID ");
			queryString.append(" FROM COR_RCD_SHR_GROUPS GRP ");
			queryString.append(" INNER JOIN COR_USERS USR ON (USR.GUID = GRP.SOURCE_GROUP_GUID) ");
			queryString.append(" WHERE USR.USER_ID = ? AND GRP.IS_ACTIVE = 'Y' ");
			queryString.append(" ORDER BY CASE WHEN GRP.GROUP_TYPE = 'USER_ALONE' THEN 0 ELSE 1 END, GRP.RCD_SHR_GROUP_ID ");
			query = session.createSQLQuery(queryString.toString());
			query.setParameter(0, loggedUserId, StandardBasicTypes.INTEGER);
			query.setMaxResults(1);
			resultList = query.list();
			if (resultList == null || resultList.isEmpty() || resultList.get(0) == null) {
				throw new AppException("RecordSharingUtilDAO", "formRecordSharingEntityForAPI",
						"No active record-sharing group for user " + loggedUserId, null);
			}
			recordSharingEO.setRcdShrGroupId(((Number) resultList.get(0)).intValue());

			// Object-level private privilege of the user, as in the POBJ_S subquery.
			queryString = new StringBuilder();
			queryString.append(" SELECT SUM(OBJRESP_S.PRIVATE_PRIVILEGE) ");
			queryString.append(" FROM PFM_OBJECTS PFMOBJ ");
			queryString.append(" INNER JOIN COR_OBJECT_RESPONSIBILITY_S OBJRESP_S ON (OBJRESP_S.OBJECT_GUID = PFMOBJ.GUID) ");
			queryString.append(" INNER JOIN COR_RESPONSIBILITIES RESP ");
			queryString.append(" ON (RESP.RESPONSIBILITY_ID = OBJRESP_S.RESPONSIBILITY_ID AND RESP.IS_ACTIVE = 'Y') ");
			queryString.append(" INNER JOIN COR_USER_RESP_A USRRESP_A ");
			queryString.append(" ON (USRRESP_A.RESPONSIBILITY_ID_S = RESP.RESPONSIBILITY_ID) ");
			queryString.append(" WHERE PFMOBJ.OBJECT_ID = ? AND USRRESP_A.USER_ID_P = ? ");
			query = session.createSQLQuery(queryString.toString());
			query.setParameter(0, recordSharingEO.getPfmObjectId(), StandardBasicTypes.INTEGER);
			query.setParameter(1, loggedUserId, StandardBasicTypes.INTEGER);
			privatePrivilege = query.uniqueResult();
			recordSharingEO.setPrivatePrivilege(toBigInteger(privatePrivilege));

			// The owner holds every plain right on the record.
			recordSharingEO.setReceiverHasRead(1);
			recordSharingEO.setReceiverHasUpdate(1);
			recordSharingEO.setReceiverHasDelete(1);
			recordSharingEO.setReceiverHasShare(1);
		} catch (HibernateException hibernateException) {
			throw new AppException("RecordSharingUtilDAO", "formRecordSharingEntityForAPI",
					hibernateException.getMessage(), hibernateException);
		}
		return recordSharingEO;
	}

	/**
	 * Names of the object's private privileges, in the slot order of
	 * RecordSharingUtil.fetchPrivatePrivilegeNameList (OBJECT_PRIVILEGE_A_ID descending).
	 *
	 * @param session     an open organisation session
	 * @param pfmObjectId the object id
	 * @return the names, empty when the object has none
	 * @throws AppException on a query failure
	 */
	public List<String> fetchPrivatePrivilegeObjectNameList(Session session, int pfmObjectId) throws AppException {
		StringBuilder queryString = null;
		SQLQuery query = null;
		try {
			queryString = new StringBuilder();
			queryString.append(" SELECT COP.PRIVILEGE_NAME ");
			queryString.append(" FROM COR_OBJECT_PRIVILEGES COP ");
			queryString.append(" INNER JOIN COR_OBJECT_PRIVILEGE_A COPA ");
			queryString.append(" ON (COPA.OBJECT_PRIVILEGE_ID_S = COP.OBJECT_PRIVILEGE_ID) ");
			queryString.append(" WHERE COP.PRIVILEGE_MODE = 'Private' ");
			queryString.append(" AND COPA.OBJECT_ID_P = ? ");
			queryString.append(" ORDER BY COPA.OBJECT_PRIVILEGE_A_ID DESC");
			query = session.createSQLQuery(queryString.toString());
			query.setParameter(0, pfmObjectId, StandardBasicTypes.INTEGER);
			return toStringList(query.list());
		} catch (HibernateException hibernateException) {
			throw new AppException("RecordSharingUtilDAO", "fetchPrivatePrivilegeObjectNameList",
					hibernateException.getMessage(), hibernateException);
		}
	}

	/**
	 * Inserts the sharing row into the object's sharing table in the caller's session and
	 * transaction (the caller commits). RECORD_GUID is the entity's GUID; the row gets a new GUID
	 * of its own and the next primary key (MAX + 1) of the table. Missing audit timestamps are set
	 * to now.
	 *
	 * @param recordSharingEO the entry, as built by formRecordSharingEntityForAPI
	 * @param session         an open organisation session
	 * @return true when one row was inserted
	 * @throws AppException when the sharing table is unknown or the insert fails
	 */
	public boolean save(RecordSharingEO recordSharingEO, Session session) throws AppException {
		String sharingTableName = null;
		String primaryIdColumnName = null;
		StringBuilder queryString = null;
		SQLQuery query = null;
		long now = 0;
		int parameterIndex = 0;
		int insertedRows = 0;

		sharingTableName = recordSharingEO.getSharingTableName();
		if (sharingTableName == null || !TABLE_NAME_PATTERN.matcher(sharingTableName).matches()) {
			throw new AppException("RecordSharingUtilDAO", "save",
					"Invalid record-sharing table name for object " + recordSharingEO.getPfmObjectId() + ": "
							+ sharingTableName, null);
		}
		primaryIdColumnName = RecordSharingUtil.getRecordSharingPrimaryIdColumnName(sharingTableName);
		now = System.currentTimeMillis();
		if (recordSharingEO.getCreatedOn() == null) {
			recordSharingEO.setCreatedOn(new AppTimestamp(now));
		}
		if (recordSharingEO.getLastModifiedOn() == null) {
			recordSharingEO.setLastModifiedOn(new AppTimestamp(now));
		}
		try {
			queryString = new StringBuilder();
			queryString.append(" INSERT INTO ").append(sharingTableName).append(" (");
			queryString.append(primaryIdColumnName).append(", GUID, RECORD_GUID, RCD_SHR_GROUP_ID, IS_OWNER, ");
			queryString.append(" CAN_READ, CAN_UPDATE, CAN_DELETE, CAN_SHARE, PRIVATE_PRIVILEGE, ");
			queryString.append(" CREATED_BY, CREATED_ON, LAST_MODIFIED_BY, LAST_MODIFIED_ON) ");
			queryString.append(" VALUES ((SELECT COALESCE(MAX(").append(primaryIdColumnName).append("), 0) + 1 FROM ")
					.append(sharingTableName).append("), ");
			queryString.append(" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
			query = session.createSQLQuery(queryString.toString());
			query.setParameter(parameterIndex++, UUID.randomUUID().toString(), StandardBasicTypes.STRING);
			query.setParameter(parameterIndex++, recordSharingEO.getGUID(), StandardBasicTypes.STRING);
			query.setParameter(parameterIndex++, recordSharingEO.getRcdShrGroupId(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getIsOwner(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getReceiverHasRead(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getReceiverHasUpdate(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getReceiverHasDelete(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getReceiverHasShare(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getPrivatePrivilege(), StandardBasicTypes.BIG_INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getCreatedBy(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getCreatedOn().getTime(), StandardBasicTypes.LONG);
			query.setParameter(parameterIndex++, recordSharingEO.getLastModifiedBy(), StandardBasicTypes.INTEGER);
			query.setParameter(parameterIndex++, recordSharingEO.getLastModifiedOn().getTime(), StandardBasicTypes.LONG);
			insertedRows = query.executeUpdate();
		} catch (HibernateException hibernateException) {
			throw new AppException("RecordSharingUtilDAO", "save", hibernateException.getMessage(), hibernateException);
		}
		return insertedRows == 1;
	}

	/**
	 * Single-column query rows as strings (nulls dropped).
	 */
	private static List<String> toStringList(List<?> rowList) {
		List<String> stringList = new ArrayList<>();
		if (rowList != null) {
			for (Object row : rowList) {
				if (row != null) {
					stringList.add(row.toString());
				}
			}
		}
		return stringList;
	}

	/**
	 * A numeric query value as BigInteger (null stays null).
	 */
	private static BigInteger toBigInteger(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof BigInteger) {
			return (BigInteger) value;
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toBigInteger();
		}
		return new BigDecimal(value.toString()).toBigInteger();
	}
}
