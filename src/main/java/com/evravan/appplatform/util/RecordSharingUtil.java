/*
 * Builds record-level sharing SQL for platform objects and decodes "private privilege" numbers.
 * The mergeSharingQuery variants look up the object's primary and sharing tables. parseQuery
 * splits a caller's SELECT into projections, FROM criteria, WHERE, GROUP BY and ORDER BY, and
 * getSharingQueryParts builds the sharing joins and permission restrictions. The merge methods
 * then splice these into one query grouped per record, with extra columns for per-record
 * create/read/update/share/delete flags and owner details. A private privilege number is read as a
 * row of two-digit slots, one per privilege name in the order fetchPrivatePrivilegeNameList
 * returns them, left-padded with zeros. State lives only in arguments and locals; DAOs, business
 * objects and Hibernate sessions are created per call.
 */
package com.evravan.appplatform.util;

import com.evravan.appplatform.business.PfmObjectBusiness;
import com.evravan.appplatform.contract.PfmObjectContract;
import com.evravan.appplatform.dao.RecordSharingUtilDAO;
import com.evravan.appplatform.entity.RecordSharingEO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.appplatform.vo.RecordPrivilegeVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.exception.BaseException;
import com.evravan.base.util.NonObfuscator;
import com.evravan.core.enumeration.EndpointEnum;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Holds only static helpers; being abstract, it is not instantiated directly.
 */
public abstract class RecordSharingUtil implements NonObfuscator {

	/**
	 * Merge sharing query.
	 *
	 * @param query       the query
	 * @param objectName  the object name
	 * @param objectAlias the object alias
	 * @param userId      the user id
	 * @param orgId       the org id
	 * @return String
	 * @throws AppException the app exception
	 */
	public static String mergeSharingQuery(String query, String objectName, String objectAlias, int userId,
			int orgId) throws AppException {
		// Passing null permissions means getRestrictions adds only the mandatory read restriction,
		// so the merged query filters on read access alone.
		return mergeSharingQuery(query, objectName, objectAlias, null, userId, orgId);
	}

	/**
	 * Merge sharing query.
	 *
	 * @param query       the query
	 * @param objectName  the object name
	 * @param objectAlias the object alias
	 * @param permissions the permissions
	 * @param userId      the user id
	 * @param orgId       the org id
	 * @return String
	 * @throws AppException the app exception
	 */
	public static String mergeSharingQuery(String query, String objectName, String objectAlias, boolean[] permissions,
			int userId, int orgId) throws AppException {
		// Assembly order matters: the sharing FROM tree comes first because it already names the
		// primary table and alias, and parseQuery strips that table from the caller's criteria so
		// only the caller's extra joins follow.
		JsonObject pfmJsonObject = null;
		PfmObjectContract pfmObjectContract = null;
		PfmEntityVO pfmEntityVO = null;
		StringBuffer popupQuery = null;
		Map<String, String> sharingQueryParts = null;
		Map<String, String> popupQueryParts = null;
		String primaryTableName = null;
		String sharingTableName = null;
		try {

			pfmJsonObject = new JsonObject();
			pfmObjectContract = new PfmObjectBusiness();
			pfmJsonObject.addProperty("userId", userId);
			pfmJsonObject.addProperty("objectName", objectName);
			pfmJsonObject.addProperty("orgId", orgId);
			// The object metadata supplies both table names; when no entity comes back, both names
			// stay null and are passed on as null.
			pfmEntityVO = pfmObjectContract.fetchObject(pfmJsonObject);
			if (pfmEntityVO != null) {
				primaryTableName = pfmEntityVO.getTableName();
				sharingTableName = pfmEntityVO.getSharingTableName();
			}

			// Only CRITERIA, COR_OBJECT_CRITERION and RESTRICTIONS from this map are spliced into
			// the merged query below.
			sharingQueryParts = getSharingQueryParts(primaryTableName, sharingTableName, objectAlias, permissions,
					userId, objectName);

			// This overload fetches the private privilege names through its own session, only to
			// size the all-granted value used for manage-all users.
			popupQueryParts = parseQuery(query, primaryTableName, objectName, objectAlias, orgId);

			popupQuery = new StringBuffer();
			popupQuery.append("SELECT\n");
			popupQuery.append(popupQueryParts.get("PROJECTIONS"));
			popupQuery.append(" FROM\n");

			// Sharing CRITERIA starts with "<table> <alias> LEFT JOIN …", and the caller's
			// remaining joins are appended right after it, so they may refer to both the caller's
			// alias and the sharing aliases.
			popupQuery.append(" " + sharingQueryParts.get("CRITERIA"));
			popupQuery.append(" " + popupQueryParts.get("CRITERIA"));
			// POBJ_S is a derived table with one aggregated row per object, joined by comma, so
			// its summed responsibility flags are available on every record row under quoted
			// aliases such as "POBJ_S_CAN_READ".
			popupQuery.append(",\n " + sharingQueryParts.get("COR_OBJECT_CRITERION"));
			popupQuery.append(" WHERE\n");
			popupQuery.append(" " + sharingQueryParts.get("RESTRICTIONS"));

			// The caller's WHERE text is wrapped in parentheses so that an OR inside it cannot
			// loosen the sharing restrictions, since AND binds tighter than OR.
			if (popupQueryParts.get("RESTRICTIONS") != null) {
				popupQuery.append(" AND (" + popupQueryParts.get("RESTRICTIONS") + ")");
			}
			// parseQuery adds GROUPBY only when it is non-empty, so a caller query whose
			// projections reduce to nothing groupable gets no GROUP BY clause at all.
			if (popupQueryParts.get("GROUPBY") != null && !popupQueryParts.get("GROUPBY").equals("")) {
				popupQuery.append(" GROUP BY\n");
				popupQuery.append(" " + popupQueryParts.get("GROUPBY"));
			}
			// ORDERBY is always put by parseQuery, possibly as "", so this get never returns null.
			if (!popupQueryParts.get("ORDERBY").equals("")) {
				popupQuery.append("\n ORDER BY\n ");
				popupQuery.append(" " + popupQueryParts.get("ORDERBY"));
			}

		} catch (BaseException | SQLException baseAndSQLException) {
			// Only BaseException and SQLException are wrapped here; AppException from the helpers
			// propagates unchanged.
			throw new AppException("RecordSharingUtil", "mergeSharingQuery", baseAndSQLException.getMessage(),
					baseAndSQLException);
		}
		return popupQuery.toString();
	}

	/**
	 * Merge sharing query with private privilege.
	 *
	 * @param query       the query
	 * @param objectName  the object name
	 * @param objectAlias the object alias
	 * @param userId      the user id
	 * @param orgId       the org id
	 * @return String
	 * @throws AppException the app exception
	 */
	public static String mergeSharingQueryWithPrivatePrivilege(String query, String objectName, String objectAlias,
			int userId, int orgId) throws AppException {
		// Delegates with null permissions, so only the read restriction applies on top of the
		// private privilege columns.
		return mergeSharingQueryWithPrivatePrivilege(query, objectName, objectAlias, null, userId, orgId);
	}

	/**
	 * Merge sharing query with private privilege.
	 *
	 * @param query       the query
	 * @param objectName  the object name
	 * @param objectAlias the object alias
	 * @param permissions the permissions
	 * @param userId      the user id
	 * @param orgId       the org id
	 * @return the string
	 * @throws AppException the app exception
	 */
	public static String mergeSharingQueryWithPrivatePrivilege(String query, String objectName, String objectAlias,
			boolean[] permissions, int userId, int orgId) throws AppException {
		// Same merge as mergeSharingQuery, plus one 0/1 column per private privilege name. Each
		// column is aliased by the display name and is 1 only when both the object-level and the
		// record-level slot for that privilege are nonzero.
		JsonObject pfmJsonObject = null;
		PfmObjectContract pfmObjectContract = null;
		PfmEntityVO pfmEntityVO = null;
		// The database type is read before the try block because it decides which SQL dialect the
		// private privilege CASE expressions are written in.
		String metaDataBaseType = DatabaseUtilities.getDBType();
		StringBuffer popupQuery = null;
		Map<String, String> sharingQueryParts = null;
		Map<String, String> popupQueryParts = null;
		StringBuffer appendablePrivatePrivilegeQuery = null;
		String primaryTableName = null;
		String sharingTableName = null;
		List<String> privatePrivilegeNameList = null;
		RecordSharingUtilDAO recordSharingUtilDAO = null;
		try {

			pfmJsonObject = new JsonObject();
			pfmObjectContract = new PfmObjectBusiness();
			recordSharingUtilDAO = new RecordSharingUtilDAO();
			pfmJsonObject.addProperty("userId", userId);
			pfmJsonObject.addProperty("objectName", objectName);
			pfmJsonObject.addProperty("orgId", orgId);
			pfmEntityVO = pfmObjectContract.fetchObject(pfmJsonObject);
			if (pfmEntityVO != null) {
				primaryTableName = pfmEntityVO.getTableName();
				sharingTableName = pfmEntityVO.getSharingTableName();
			}

			// The names fetched here give both the column aliases and the slot count; they are
			// passed to the four-argument parseQuery, so no second lookup is made.
			privatePrivilegeNameList = recordSharingUtilDAO.fetchPrivatePrivilegeObjectDisplayNameList(objectName,
					orgId);
			sharingQueryParts = getSharingQueryParts(primaryTableName, sharingTableName, objectAlias, permissions,
					userId, objectName);
			popupQueryParts = parseQuery(query, primaryTableName, objectAlias, privatePrivilegeNameList);

			popupQuery = new StringBuffer();
			popupQuery.append("SELECT\n");
			popupQuery.append(popupQueryParts.get("PROJECTIONS"));
			// Only the Oracle type gets Oracle syntax; every other database type receives the
			// PostgreSQL form with explicit ::TEXT and ::NUMERIC casts.
			if (EndpointEnum.ORACLE.toString().equals(metaDataBaseType)) {
				appendablePrivatePrivilegeQuery = getOraclePrivatePrivilegeQuery(objectAlias,
						privatePrivilegeNameList);
			} else {
				appendablePrivatePrivilegeQuery = getPostgreSQLPrivatePrivilegeQuery(objectAlias,
						privatePrivilegeNameList);
			}
			// Each generated CASE starts with ", ", so it can follow the caller projections
			// directly, before " FROM".
			popupQuery.append(appendablePrivatePrivilegeQuery.toString());
			popupQuery.append(" FROM\n");

			popupQuery.append(" " + sharingQueryParts.get("CRITERIA"));
			popupQuery.append(" " + popupQueryParts.get("CRITERIA"));
			popupQuery.append(",\n " + sharingQueryParts.get("COR_OBJECT_CRITERION"));
			popupQuery.append(" WHERE\n");
			popupQuery.append(" " + sharingQueryParts.get("RESTRICTIONS"));

			if (popupQueryParts.get("RESTRICTIONS") != null) {
				popupQuery.append(" AND (" + popupQueryParts.get("RESTRICTIONS") + ")");
			}
			if (popupQueryParts.get("GROUPBY") != null && !popupQueryParts.get("GROUPBY").equals("")) {
				popupQuery.append(" GROUP BY\n");
				popupQuery.append(" " + popupQueryParts.get("GROUPBY"));
			}
			if (!popupQueryParts.get("ORDERBY").equals("")) {
				popupQuery.append("\n ORDER BY\n ");
				popupQuery.append(" " + popupQueryParts.get("ORDERBY"));
			}

		} catch (BaseException | SQLException baseAndSQLException) {
			throw new AppException("RecordSharingUtil", "mergeSharingQuery", baseAndSQLException.getMessage(),
					baseAndSQLException);
		}
		return popupQuery.toString();
	}

	/**
	 * Gets the postgre SQL private privilege query.
	 *
	 * @param objectAlias              the object alias
	 * @param privatePrivilegeNameList the private privilege name list
	 * @return the postgre SQL private privilege query
	 */
	private static StringBuffer getPostgreSQLPrivatePrivilegeQuery(String objectAlias,
			List<String> privatePrivilegeNameList) {
		// For privilege i (0-based) the CASE reads characters 2i+1 and 2i+2 of both numbers after
		// left-padding them with zeros to 2n digits, where n is the number of names. Example, with
		// 3 names: padableSize is 6 and the slots start at 1, 3 and 5. An object value of 10001
		// pads to "010001", giving slots "01", "00" and "01", so the second column is 0 whatever
		// the record value holds.
		int slotWidth = 2;
		int padableSize = 0;
		int indexOfNextPartition = 1;
		int numberOfPrivatePrivileges = 0;
		StringBuffer appendablePrivatePrivilegeQuery = null;

		appendablePrivatePrivilegeQuery = new StringBuffer();
		numberOfPrivatePrivileges = privatePrivilegeNameList.size();
		padableSize = numberOfPrivatePrivileges * 2;
		for (int i = 0; i < numberOfPrivatePrivileges; i++) {
			// The casts' colons carry backslashes so the native query parser does not take them as
			// named parameter markers; the object value is the POBJ_S sum, and the record value is
			// the SUM over the record's sharing rows.
			appendablePrivatePrivilegeQuery.append(", CASE WHEN SUBSTR(LPAD(\"POBJ_S_PRIVATE_PRIVILEGE\"\\:\\:TEXT, "
					+ padableSize + ",'0') , " + indexOfNextPartition + ", " + slotWidth
					+ ")\\:\\:NUMERIC > 0 ");
			appendablePrivatePrivilegeQuery.append(" THEN ");
			appendablePrivatePrivilegeQuery
					.append(" CASE WHEN SUBSTR(LPAD(SUM(" + objectAlias
							+ "_S.PRIVATE_PRIVILEGE)\\:\\:TEXT, " + padableSize + ",'0') , "
							+ indexOfNextPartition + ", " + slotWidth + ")\\:\\:NUMERIC > 0 ");
			appendablePrivatePrivilegeQuery.append(" THEN 1 ");
			appendablePrivatePrivilegeQuery.append(" ELSE 0 ");
			appendablePrivatePrivilegeQuery.append(" END ");
			appendablePrivatePrivilegeQuery.append(" ELSE 0 ");
			appendablePrivatePrivilegeQuery
					.append(" END \"" + privatePrivilegeNameList.get(i) + "\" ");
			// Moves to the next two-digit slot, keeping the start position in step with slotWidth.
			indexOfNextPartition = indexOfNextPartition + 2;
		}
		return appendablePrivatePrivilegeQuery;
	}

	/**
	 * Gets the oracle private privilege query.
	 *
	 * @param objectAlias              the object alias
	 * @param privatePrivilegeNameList the private privilege name list
	 * @return the oracle private privilege query
	 */
	private static StringBuffer getOraclePrivatePrivilegeQuery(String objectAlias,
			List<String> privatePrivilegeNameList) {
		// Same slot extraction as the PostgreSQL variant, but without casts: Oracle's LPAD and
		// SUBSTR work on the number directly, and the "> 0" comparison converts the substring
		// implicitly.
		int slotWidth = 2;
		int padableSize = 0;
		int indexOfNextPartition = 1;
		int numberOfPrivatePrivileges = 0;
		StringBuffer appendablePrivatePrivilegeQuery = null;

		appendablePrivatePrivilegeQuery = new StringBuffer();
		numberOfPrivatePrivileges = privatePrivilegeNameList.size();
		padableSize = numberOfPrivatePrivileges * 2;
		for (int i = 0; i < numberOfPrivatePrivileges; i++) {
			appendablePrivatePrivilegeQuery.append(", CASE WHEN SUBSTR(LPAD(\"POBJ_S_PRIVATE_PRIVILEGE\", "
					+ padableSize + ",'0'), " + indexOfNextPartition + ", " + slotWidth + ") > 0 ");
			appendablePrivatePrivilegeQuery.append(" THEN ");
			appendablePrivatePrivilegeQuery
					.append(" CASE WHEN SUBSTR(LPAD(SUM(" + objectAlias
							+ "_S.PRIVATE_PRIVILEGE), " + padableSize + ",'0'), "
							+ indexOfNextPartition + ", " + slotWidth + ") > 0 ");
			appendablePrivatePrivilegeQuery.append(" THEN 1 ");
			appendablePrivatePrivilegeQuery.append(" ELSE 0 ");
			appendablePrivatePrivilegeQuery.append(" END ");
			appendablePrivatePrivilegeQuery.append(" ELSE 0 ");
			appendablePrivatePrivilegeQuery
					.append(" END \"" + privatePrivilegeNameList.get(i) + "\" ");
			indexOfNextPartition = indexOfNextPartition + 2;
		}
		return appendablePrivatePrivilegeQuery;
	}

	/**
	 * Gets the sharing query parts.
	 *
	 * @param tableName         the table name
	 * @param sharingObjectName the sharing object name
	 * @param objectAlias       the object alias
	 * @param permissions       the permissions
	 * @param userId            the user id
	 * @param objectName        the object name
	 * @return the sharing query parts
	 */
	private static Map<String, String> getSharingQueryParts(String tableName, String sharingObjectName,
			String objectAlias, boolean[] permissions, int userId, String objectName) {
		// The sharing alias is the object alias plus "_S", for example "ACC" becomes "ACC_S".
		// parseQuery derives the same suffix on its own, so the two must stay in agreement for the
		// SUM(<alias>_S.…) columns to resolve.
		Map<String, String> sharingQueryParts = null;
		String sharingObjectAlias = null;
		sharingQueryParts = new LinkedHashMap<>();
		sharingObjectAlias = objectAlias + "_S";
		sharingQueryParts.put("OBJECT_ALIAS", objectAlias);
		sharingQueryParts.put("SHARING_OBJECT_ALIAS", sharingObjectAlias);
		sharingQueryParts.put("CRITERIA",
				getCriteria(tableName, sharingObjectName, objectAlias, sharingObjectAlias, userId));
		sharingQueryParts.put("COR_OBJECT_CRITERION", getCorObjectCriterion(objectName, userId));
		sharingQueryParts.put("PROJECTIONS", getProjections(sharingObjectAlias, permissions));
		sharingQueryParts.put("RESTRICTIONS", getRestrictions(sharingObjectAlias, permissions, userId));
		sharingQueryParts.put("GROUPBY", getGroupBy(sharingObjectAlias, permissions));
		return sharingQueryParts;
	}

	/**
	 * Gets the criteria.
	 *
	 * @param objectName        the object name
	 * @param sharingObjectName the sharing object name
	 * @param objectAlias       the object alias
	 * @param sharingObjectAlias the sharing object alias
	 * @param userId            the user id
	 * @return the criteria
	 */
	private static String getCriteria(String objectName, String sharingObjectName, String objectAlias,
			String sharingObjectAlias, int userId) {
		// Builds the FROM tree. The primary table is left-joined to its sharing rows, then to
		// active share groups, then to that group's active membership for this user only, and to
		// the group's source user. A second copy of the sharing table, limited to IS_OWNER = '1'
		// rows of the same record, leads through its group to the owner user and profile. The
		// first parameter receives the primary table name.
		StringBuffer criteria = null;
		String alias = null;

		criteria = new StringBuffer();
		// The alias keeps a leading space and becomes, for example, " OWNER_ACC_S", which
		// separates it from the table name when concatenated.
		alias = " OWNER_" + sharingObjectAlias;

		criteria.append(objectName + " " + objectAlias);
		criteria.append(" ");
		criteria.append(" LEFT JOIN ");
		criteria.append(sharingObjectName + " " + sharingObjectAlias);
		criteria.append(" ");
		criteria.append(" ON ");
		criteria.append(" ");
		// LEFT JOINs keep records that have no sharing rows; whether they survive is decided by
		// the restrictions, for example through read-all.
		criteria.append(" (" + objectAlias + ".GUID=" + sharingObjectAlias + ".RECORD_GUID)\n");
		criteria.append(" ");
		criteria.append(" LEFT JOIN");
		criteria.append(" COR_RCD_SHR_GROUPS ALLRSUG ON");
		criteria.append(" (" + sharingObjectAlias + ".RCD_SHR_GROUP_ID = ALLRSUG.RCD_SHR_GROUP_ID");
		criteria.append(" AND ALLRSUG.IS_ACTIVE = 'Y') \n");
		criteria.append(" ");
		criteria.append(" LEFT JOIN");
		criteria.append(" COR_RCD_SHR_GROUP_MEMBERS ALLRSUGM ON");
		criteria.append(" (ALLRSUG.RCD_SHR_GROUP_ID = ALLRSUGM.RCD_SHR_GROUP_ID ");
		criteria.append(
				" AND ALLRSUGM.IS_ACTIVE = 'Y' AND ALLRSUGM.USER_ID = " + userId + ") ");
		criteria.append(" LEFT JOIN COR_USERS SHR_USR ");
		criteria.append(" ON (SHR_USR.GUID = ALLRSUG.SOURCE_GROUP_GUID) ");
		criteria.append(" LEFT JOIN ");
		criteria.append(sharingObjectName + " " + alias);
		criteria.append(" ");
		criteria.append(" ON ");
		criteria.append(" ");
		criteria.append(" (" + alias + ".RECORD_GUID =" + sharingObjectAlias + ".RECORD_GUID");
		// Because this join matches owner rows by RECORD_GUID, every sharing row of a record pairs
		// with the same owner row, so the owner columns are constant within a record group.
		criteria.append(" AND " + alias + ".IS_OWNER = '1')\n");
		criteria.append(" LEFT JOIN ");
		criteria.append(" COR_RCD_SHR_GROUPS OWNER_ALLRSUG ");
		criteria.append(" ON (OWNER_ALLRSUG.RCD_SHR_GROUP_ID = " + alias + ".RCD_SHR_GROUP_ID)");
		criteria.append(" LEFT JOIN ");
		criteria.append(" COR_USERS OWNER_USR ");
		criteria.append(" ON (OWNER_USR.GUID = OWNER_ALLRSUG.SOURCE_GROUP_GUID)\n");
		criteria.append(" LEFT JOIN ");
		criteria.append(" COR_USER_PROFILES OWNER_USR_PROF ");
		criteria.append(" ON (OWNER_USR.USER_ID = OWNER_USR_PROF.USER_ID) ");

		return criteria.toString();
	}

	/**
	 * Gets the cor object criterion.
	 *
	 * @param objectName the object name
	 * @param userId     the user id
	 * @return the cor object criterion
	 */
	private static String getCorObjectCriterion(String objectName, int userId) {
		// Sums each permission flag over all active responsibilities the user holds for the
		// object, grouped per object. A sum above 0 therefore means at least one responsibility
		// grants it. The object name is matched case-insensitively, and its single quotes are
		// doubled so it stays one SQL literal.
		StringBuffer criterion = new StringBuffer();

		criterion.append(
				" (SELECT OBJECT_ID AS \"POBJ_S_OBJECT_ID\", OBJECT_NAME AS \"POBJ_S_OBJECT_NAME\", SUM(CAN_READ_ALL) AS \"POBJ_S_CAN_READ_ALL\",\n");
		criterion.append(
				" SUM(CAN_READ) AS \"POBJ_S_CAN_READ\",SUM(CAN_UPDATE_ALL) AS \"POBJ_S_CAN_UPDATE_ALL\",\n");
		criterion.append(
				" SUM(CAN_UPDATE) AS \"POBJ_S_CAN_UPDATE\",SUM(CAN_DELETE) AS \"POBJ_S_CAN_DELETE\", SUM(CAN_CREATE) AS \"POBJ_S_CAN_CREATE\",\n");
		criterion.append(
				" SUM(CAN_SHARE) AS \"POBJ_S_CAN_SHARE\",SUM(PRIVATE_PRIVILEGE) AS \"POBJ_S_PRIVATE_PRIVILEGE\", \n");
		criterion.append(" SUM(CAN_MANAGE_ALL) AS \"POBJ_S_CAN_MANAGE_ALL\" ");
		criterion.append(" FROM   PFM_OBJECTS POBJ\n");
		criterion.append(" JOIN   COR_OBJECT_RESPONSIBILITY_S COBJ_S");
		criterion.append(" ON  (POBJ.GUID = COBJ_S.OBJECT_GUID)\n");
		criterion.append(" JOIN   COR_RESPONSIBILITIES RESP");
		criterion.append(
				" ON (RESP.RESPONSIBILITY_ID = COBJ_S.RESPONSIBILITY_ID AND");
		criterion.append(" RESP.IS_ACTIVE = 'Y')\n");
		criterion.append(" JOIN COR_USER_RESP_A USR_RESP");
		// The user filter sits in the ON clause together with the responsibility match, so only
		// this user's assignments reach the sums.
		criterion.append(" ON  (USR_RESP.USER_ID_P = " + userId + ")\n");
		criterion.append(
				" AND USR_RESP.RESPONSIBILITY_ID_S = COBJ_S.RESPONSIBILITY_ID ");
		criterion.append(" WHERE  UPPER(POBJ.OBJECT_NAME) = UPPER('"
				+ StringUtils.replace(objectName, "'", "''") + "')\n");
		criterion.append(" GROUP  BY OBJECT_ID, OBJECT_NAME) POBJ_S\n");

		return criterion.toString();
	}

	/**
	 * Gets the projections.
	 *
	 * @param sharingObjectAlias the sharing object alias
	 * @param permissions        the permissions
	 * @return the projections
	 */
	private static String getProjections(String sharingObjectAlias, boolean[] permissions) {
		// Permission indexes are 0 update-all, 1 create, 2 update, 3 delete, 4 share, 5 private
		// privilege and 6 manage-all; indexes above 6 are ignored. Each selected item ends with a
		// comma, and the read columns are always appended last, so the list never ends with a
		// dangling comma.
		StringBuffer projections = new StringBuffer();

		if (permissions != null) {
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i]) {
					switch (i) {
					case 0:
						projections.append("\"POBJ_S_CAN_UPDATE_ALL\" AS " + "\"POBJ_S_CAN_UPDATE_ALL\",");
						break;

					case 1:
						projections.append("SUM(" + sharingObjectAlias
								+ ".CAN_CREATE) AS \"CAN_CREATE\", ");
						break;

					case 2:
						projections.append("SUM(" + sharingObjectAlias
								+ ".CAN_UPDATE) AS \"CAN_UPDATE\", ");
						break;
					case 3:
						projections.append("SUM(" + sharingObjectAlias
								+ ".CAN_DELETE) AS \"CAN_DELETE\", ");
						break;

					case 4:
						projections.append("SUM(" + sharingObjectAlias
								+ ".CAN_SHARE) AS \"CAN_SHARE\", ");
						break;

					case 5:
						projections.append("SUM(" + sharingObjectAlias
								+ ".PRIVATE_PRIVILEGE) AS \"PRIVATE_PRIVILEGE\", ");
						break;
					case 6:
						projections.append("\"POBJ_S_CAN_MANAGE_ALL\" AS " + "\"POBJ_S_CAN_MANAGE_ALL\",");
						break;

					default:
						break;
					}
				}
			}
		}

		projections
				.append("SUM(" + sharingObjectAlias
						+ ".CAN_READ) AS \"CAN_READ\",\"POBJ_S_CAN_READ_ALL\" AS \"POBJ_S_CAN_READ_ALL\" \n");
		return projections.toString();
	}

	/**
	 * Gets the restrictions.
	 *
	 * @param sharingObjectAlias the sharing object alias
	 * @param permissions        the permissions
	 * @param userId             the user id
	 * @return the restrictions
	 */
	private static String getRestrictions(String sharingObjectAlias, boolean[] permissions, int userId) {
		// Each selected index adds one "AND (…)" line, object level or record level, and the read
		// check is always added last. With null permissions and userId 7 the result is
		// "\"POBJ_S_CAN_READ\" > 0 AND ((ACC_S.CAN_READ > 0  AND ALLRSUGM.USER_ID = 7) OR
		// \"POBJ_S_CAN_READ_ALL\" > 0)". Read-all skips the record-level share check; index 6
		// checks manage-all only at object level.
		StringBuffer restrictions = new StringBuffer();

		if (permissions != null) {
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i]) {
					switch (i) {
					case 0:
						restrictions.append(
								"AND (\"POBJ_S_CAN_UPDATE\" > 0 OR (" + sharingObjectAlias
										+ ".CAN_UPDATE > 0 OR \"POBJ_S_CAN_UPDATE_ALL\" > 0)) \n");
						break;
					case 1:
						restrictions.append("AND (\"POBJ_S_CAN_CREATE\" > 0 OR "
								+ sharingObjectAlias + ".CAN_CREATE>0) \n");
						break;

					case 2:
						restrictions.append("AND (\"POBJ_S_CAN_UPDATE\" > 0 OR "
								+ sharingObjectAlias + ".CAN_UPDATE>0) \n");
						break;

					case 3:
						restrictions.append("AND (\"POBJ_S_CAN_DELETE\" > 0 OR "
								+ sharingObjectAlias + ".CAN_DELETE>0) \n");
						break;

					case 4:
						restrictions.append("AND (\"POBJ_S_CAN_SHARE\" > 0 OR "
								+ sharingObjectAlias + ".CAN_SHARE>0) \n");
						break;

					case 5:
						restrictions.append("AND (\"POBJ_S_PRIVATE_PRIVILEGE\" > 0 OR "
								+ sharingObjectAlias + ".PRIVATE_PRIVILEGE>0) \n");
						break;
					case 6:
						restrictions.append("AND \"POBJ_S_CAN_MANAGE_ALL\" > 0 \n");
						break;
					default:
						break;
					}
				}
			}
		}

		restrictions.append("AND \"POBJ_S_CAN_READ\" > 0 AND ((" + sharingObjectAlias
				+ ".CAN_READ > 0  AND ALLRSUGM.USER_ID = " + userId
				+ ") OR \"POBJ_S_CAN_READ_ALL\" > 0)\n");
		// Every clause starts with "AND ", so cutting the first four characters removes the
		// leading connector; the buffer length equals the string length.
		return restrictions.toString().substring(4, restrictions.length());
	}

	/**
	 * Gets the group by.
	 *
	 * @param sharingObjectAlias the sharing object alias
	 * @param permissions        the permissions
	 * @return the group by
	 */
	private static String getGroupBy(String sharingObjectAlias, boolean[] permissions) {
		// Mirrors getProjections for the two bare object-level columns it selects (indexes 0 and
		// 6), since non-aggregated columns must be grouped; "POBJ_S_CAN_READ_ALL" is always
		// present for the same reason.
		StringBuffer groupBy = new StringBuffer();

		if (permissions != null) {
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i]) {
					switch (i) {
					case 0:
						groupBy.append("\"POBJ_S_CAN_UPDATE_ALL\" ,");
						break;
					case 6:
						groupBy.append("\"POBJ_S_CAN_MANAGE_ALL\" ,");
						break;
					default:
						break;
					}
				}
			}
		}
		groupBy.append("\"POBJ_S_CAN_READ_ALL\" ");
		return groupBy.toString();
	}

	/**
	 * Parses the query.
	 *
	 * @param query         the query
	 * @param tableName     the table name
	 * @param objectName    the object name
	 * @param objectAlias   the object alias
	 * @param orgIdentifier the org identifier
	 * @return the map
	 * @throws AppException the app exception
	 */
	private static Map<String, String> parseQuery(String query, String tableName, String objectName, String objectAlias,
			int orgIdentifier) throws AppException {
		// Looks up the privilege names with a dedicated session and uses only their count, through
		// the four-argument overload.
		Map<String, String> popupQueryParts = null;
		List<String> privatePrivilegeObjectNameList = null;

		privatePrivilegeObjectNameList = fetchPrivatePrivilegeNameList(objectName, orgIdentifier);
		popupQueryParts = parseQuery(query, tableName, objectAlias, privatePrivilegeObjectNameList);

		return popupQueryParts;
	}

	/**
	 * Parses the query.
	 *
	 * @param query                       the query
	 * @param tableName                   the table name
	 * @param objectAlias                 the object alias
	 * @param privatePrivilegeObjectNameList the private privilege object name list
	 * @return the map
	 */
	private static Map<String, String> parseQuery(String query, String tableName, String objectAlias,
			List<String> privatePrivilegeObjectNameList) {
		// Splits the caller query by text positions. Projections run from seven characters after
		// "SELECT" (the keyword plus one separator) up to the last " FROM". For "SELECT A.NAME AS
		// N, A.CODE FROM ACCOUNTS A WHERE A.X=1 ORDER BY A.NAME", projections are "A.NAME AS N,
		// A.CODE", criteria " ACCOUNTS A ", restrictions " A.X=1 " and orderBy " A.NAME".
		String sharingAliasName = null;
		Map<String, String> popupQueryParts = null;
		int whereClause = 0;
		String restrictions = null;
		String paddedValueOfPrivatePrivileges = "";
		String projections = query.substring(query.toUpperCase().indexOf("SELECT") + 7,
				query.toUpperCase().lastIndexOf(" FROM"));
		String aliasLessProjections = "";
		String[] columnArr = projections.split(",");
		String criteria = null;

		sharingAliasName = objectAlias + "_S";
		popupQueryParts = new HashMap<>();

		// The "formula" check is case-sensitive. Such queries are assumed to hold subqueries, so
		// their WHERE is taken only when more than one WHERE exists and one appears after the last
		// FROM; otherwise whereClause stays 0 and no WHERE is split out.
		if (!query.contains("formula")) {
			whereClause = query.toUpperCase().indexOf("WHERE");
		} else {
			int whereCount = StringUtils.countMatches(query.toUpperCase(), "WHERE");
			if (whereCount > 1) {
				String afterLastFrom = query.substring(query.toUpperCase().lastIndexOf("FROM") + 4, query.length());
				if (afterLastFrom.toUpperCase().lastIndexOf("WHERE") > 0) {
					whereClause = query.toUpperCase().lastIndexOf("WHERE");
				}
			}
		}

		// Criteria start at the last "FROM " (+4 keeps the following space) and end at the WHERE.
		// Without a WHERE they end at the first ORDER BY, or at the end of the query.
		if (whereClause > 0) {
			criteria = query.substring(query.toUpperCase().lastIndexOf("FROM ") + 4, whereClause);
		} else {
			int orderClause = query.toUpperCase().indexOf("ORDER BY");
			if (orderClause > 0) {
				criteria = query.substring(query.toUpperCase().lastIndexOf("FROM") + 4, orderClause);
			} else {
				criteria = query.substring(query.toUpperCase().lastIndexOf("FROM") + 4);
			}
		}

		int joinIdx = criteria.toUpperCase().indexOf("JOIN");
		int groupByIdx = query.toUpperCase().indexOf("GROUP BY");
		int orderByIdx = query.toUpperCase().indexOf("ORDER BY");
		int restrictionIdx = 0;

		// The WHERE text ends at GROUP BY if present, else at ORDER BY, else at the end of the
		// query.
		if (groupByIdx != -1) {
			restrictionIdx = groupByIdx;
		} else if (groupByIdx == -1 && orderByIdx == -1) {
			restrictionIdx = query.length();
		} else {
			restrictionIdx = orderByIdx;
		}
		if (whereClause > 0) {
			// The +5 skips the keyword "WHERE" itself.
			restrictions = query.substring(whereClause + 5, restrictionIdx);
		}

		// The explicit GROUP BY body runs from after "GROUP BY" (+8) to ORDER BY or to the end; ""
		// means the caller gave none.
		String groupBy = orderByIdx != -1 && groupByIdx != -1 ? query.substring(groupByIdx + 8, orderByIdx)
				: groupByIdx != -1 && orderByIdx == -1 ? query.substring(groupByIdx + 8) : "";

		String orderBy = orderByIdx == -1 ? "" : query.substring(orderByIdx + 8);
		// replaceFirst treats the table name and alias as regular expressions and removes only the
		// first match, wherever it occurs. " ACCOUNTS A LEFT JOIN X B ON …" becomes "   LEFT JOIN
		// X B ON …", leaving just the extra joins to append after the sharing joins.
		criteria = criteria.replaceFirst(tableName, "");
		criteria = criteria.replaceFirst(objectAlias, "");
		// A blank remainder is kept as is when the original criteria had no JOIN, and replaced by
		// "" when it did.
		criteria = !criteria.trim().equals("") ? criteria : joinIdx == -1 ? criteria : "";

		// The split is on every comma, so function arguments become separate pieces too; for each
		// piece the text from " AS " onward is dropped, leaving expressions usable in a GROUP BY.
		for (String column : columnArr) {
			if (column.toUpperCase().indexOf(" AS ") != -1)
				aliasLessProjections += column.substring(0, column.toUpperCase().indexOf(" AS ")) + ",";
			else
				aliasLessProjections += column + ",";
		}
		aliasLessProjections = aliasLessProjections.substring(0, aliasLessProjections.length() - 1);
		// Matches a name followed by parentheses that hold only letters or nothing, with an
		// optional "as" alias; "NOW()" or "COUNT(X)" match, while "SUM(A.AMT)" does not, because
		// of the dot.
		Pattern matchPattern = Pattern.compile("(([a-z|A-Z])+\\([a-z|A-Z]*\\)(\\s*(as|AS)\\s*\\w*\\b)*)");
		Matcher matcher = matchPattern.matcher(aliasLessProjections);
		/** Appending private privilege of an object level. */
		for (int i = 0; i < privatePrivilegeObjectNameList.size(); i++) {
			// One "01" per privilege name, so 3 names give "010101", and "00" when there are none.
			// It is emitted as a numeric literal, which drops the leading zero (10101), and the
			// decoders left-pad it back to 2n digits.
			paddedValueOfPrivatePrivileges += "01";
		}
		if (paddedValueOfPrivatePrivileges.isEmpty()) {
			paddedValueOfPrivatePrivileges += "00";
		}
		// Strip function calls so that only plain columns remain for the default GROUP BY
		while (matcher.find()) {
			aliasLessProjections = aliasLessProjections.replace(matcher.group(1), "");
		}
		// A star projection cannot be listed in GROUP BY, so no default grouping is derived from
		// it.
		if (StringUtils.containsIgnoreCase(aliasLessProjections, "*")) {
			aliasLessProjections = "";
		}

		// An explicit GROUP BY from the caller wins; otherwise the plain columns left after
		// stripping serve as the grouping list.
		groupBy = groupBy.equals("") ? aliasLessProjections : groupBy;
		if (projections != null) {
			// Adds per-record 0/1 flags. Create, read, update and share are 1 with manage-all;
			// read and update are also 1 with their "all" flag, or when the object grant and some
			// sharing row both allow it. Delete needs both object and record grants unless
			// manage-all. Manage-all users get the all-ones private value instead of the summed
			// object value.
			projections += " ," + sharingAliasName
					+ ".RECORD_GUID AS \"RECORD_GUID\",CASE WHEN \"POBJ_S_CAN_MANAGE_ALL\" > 0 OR SUM(\"POBJ_S_CAN_CREATE\") > 0 THEN 1 ELSE 0 END \"POBJ_S_CAN_CREATE\","
					+ " CASE WHEN \"POBJ_S_CAN_MANAGE_ALL\" > 0 OR \"POBJ_S_CAN_READ_ALL\" > 0 THEN 1 ELSE CASE WHEN \"POBJ_S_CAN_READ\" > 0  THEN  "
					+ " CASE WHEN SUM(" + sharingAliasName
					+ ".CAN_READ) > 0 THEN 1 ELSE 0 END   ELSE 0 END END \"POBJ_S_CAN_READ\", "
					+ " CASE WHEN \"POBJ_S_CAN_MANAGE_ALL\" > 0 OR \"POBJ_S_CAN_UPDATE_ALL\" > 0 THEN 1 ELSE CASE WHEN \"POBJ_S_CAN_UPDATE\" > 0 THEN"
					+ " CASE WHEN SUM(" + sharingAliasName
					+ ".CAN_UPDATE) > 0 THEN 1 ELSE 0 END  ELSE 0 END END \"POBJ_S_CAN_UPDATE\", "
					+ " CASE WHEN \"POBJ_S_CAN_MANAGE_ALL\" > 0 THEN 1 ELSE CASE WHEN (\"POBJ_S_CAN_SHARE\") > 0 THEN"
					+ " CASE WHEN SUM(" + sharingAliasName
					+ ".CAN_SHARE) > 0 THEN 1 ELSE 0 END  ELSE 0 END END \"POBJ_S_CAN_SHARE\" ,"
					+ " CASE WHEN \"POBJ_S_CAN_MANAGE_ALL\" > 0 THEN 1 ELSE"
					+ " CASE WHEN (\"POBJ_S_CAN_DELETE\")   > 0 AND SUM(" + sharingAliasName
					+ ".CAN_DELETE) >0 THEN 1 ELSE 0 END END \"POBJ_S_CAN_DELETE\" ,"
					+ " CASE WHEN \"POBJ_S_CAN_MANAGE_ALL\" > 0 THEN " + paddedValueOfPrivatePrivileges
					+ " ELSE \"POBJ_S_PRIVATE_PRIVILEGE\" END \"OBJLP_PRIVATE_PRIVILEGE\", SUM("
					+ sharingAliasName + ".PRIVATE_PRIVILEGE) AS \"RECLP_PRIVATE_PRIVILEGE\", "
					+ " OWNER_USR_PROF.DISPLAY_NAME as \"OWNER_DISPLAY_NAME\", OWNER_USR.DISPLAY_NAME AS \"OWNER_NAME\", OWNER_USR.USER_ID AS \"OWNED_BY\" ";
		}

		// CRITERIA may be "" (single-table FROM), in which case the merge adds only the sharing
		// joins and POBJ_S.
		popupQueryParts.put("PROJECTIONS", projections);
		popupQueryParts.put("CRITERIA", criteria);

		// RESTRICTIONS is absent when no WHERE was split out, which is the null check the merge
		// methods rely on.
		if (restrictions != null) {
			popupQueryParts.put("RESTRICTIONS", restrictions);
		}

		// Every non-aggregated column added to the projections must also be grouped, so the record
		// GUID, the object-level flags and the owner columns are appended; each output row then
		// stands for one record.
		if (!groupBy.equals("")) {
			groupBy += " ," + sharingAliasName
					+ ".RECORD_GUID,\"POBJ_S_CAN_CREATE\",\"POBJ_S_CAN_READ_ALL\",\"POBJ_S_CAN_READ\",\"POBJ_S_CAN_UPDATE_ALL\", "
					+ " \"POBJ_S_CAN_UPDATE\",\"POBJ_S_CAN_DELETE\",\"POBJ_S_CAN_MANAGE_ALL\", \"POBJ_S_CAN_SHARE\",\"POBJ_S_PRIVATE_PRIVILEGE\",OWNER_USR.DISPLAY_NAME, OWNER_USR_PROF.DISPLAY_NAME, OWNER_USR.USER_ID ";
			popupQueryParts.put("GROUPBY", groupBy);
		}

		// Always stored, possibly as "", so callers can call equals on it without a null check.
		popupQueryParts.put("ORDERBY", orderBy);

		return popupQueryParts;
	}

	/**
	 * Save owner entry.
	 *
	 * @param session             the session
	 * @param recordGUID          the record GUID
	 * @param loggedUserId        the logged user id
	 * @param pfmObjectName       the pfm object name
	 * @return true, if successful
	 * @throws AppException      the app exception
	 * @throws BusinessException the business exception
	 */
	public static boolean saveOwnerEntry(Session session, String recordGUID, int loggedUserId, String pfmObjectName)
			throws AppException, BusinessException {
		// Collects validation errors before any write. A user id of 0 adds one error and an
		// unknown object name adds another, and any error is thrown together as a
		// BusinessException after the name check. With a null object name nothing is checked or
		// saved and false is returned, even for user id 0. A negative user id adds no error but
		// saves nothing.
		boolean isSaved = false;
		boolean isValid = false;
		MessageVO messageVO = null;
		List<MessageVO> messageVOList = null;
		RecordSharingEO recordSharingEO = null;
		RecordSharingUtilDAO recordSharingUtilDAO = null;

		recordSharingUtilDAO = new RecordSharingUtilDAO();
		messageVOList = new ArrayList<>();

		if (loggedUserId == 0) {
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP1_0014");

			messageVOList.add(messageVO);
		}
		if (pfmObjectName != null) {
			isValid = recordSharingUtilDAO.isValidPfmObjectName(session, pfmObjectName);
			if (!isValid) {
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP1_0015");

				messageVOList.add(messageVO);
			}
			if (loggedUserId > 0 && isValid) {
				// The owner row is written into the caller's session, and this code does not close
				// it; committing remains the caller's task.
				recordSharingEO = formRecordSharingEntityForAPI(loggedUserId, recordGUID, pfmObjectName, "USER_ALONE",
						session);
				isSaved = recordSharingUtilDAO.save(recordSharingEO, session);
			}

			if (messageVOList != null && messageVOList.size() > 0) {
				BusinessException businessException = new BusinessException();
				businessException.setMessageVOList(messageVOList);
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setMessage("key.message.Failed");
				businessException.setMessageVO(messageVO);

				throw businessException;
			}
		}

		return isSaved;
	}

	/**
	 * Form record sharing entity for API.
	 *
	 * @param loggedUserId         the logged user id
	 * @param recordGUID           the record GUID
	 * @param pfmObjectName        the pfm object name
	 * @param groupType            the group type
	 * @param session              the session
	 * @return the record sharing EO
	 * @throws AppException the app exception
	 */
	private static RecordSharingEO formRecordSharingEntityForAPI(int loggedUserId, String recordGUID,
			String pfmObjectName, String groupType, Session session) throws AppException {
		// The DAO builds the entity with the user's object privileges. The private privilege is
		// then normalised per slot to "00" or "01", and the record GUID, owner flag and audit user
		// ids are set on top.
		String privatePrivilegeValue = "";
		String privatePrivilege = "";
		List<String> privatePrivilegeNameList = null;
		RecordSharingUtilDAO recordSharingUtilDAO = null;
		RecordSharingEO recordSharingEO = null;

		recordSharingUtilDAO = new RecordSharingUtilDAO();

		recordSharingEO = recordSharingUtilDAO.formRecordSharingEntityForAPI(session, pfmObjectName, loggedUserId);

		// Names are looked up by the entity's object id and give the slot count; with no names the
		// entity's private privilege is left unchanged.
		privatePrivilegeNameList = recordSharingUtilDAO.fetchPrivatePrivilegeObjectNameList(session,
				recordSharingEO.getPfmObjectId());

		// A null private privilege becomes "", which formPrivatePrivilegeValue pads to all zeros
		// when names exist.
		BigInteger bigInteger = recordSharingEO.getPrivatePrivilege();
		if (bigInteger != null) {
			privatePrivilegeValue = bigInteger.toString();
		}

		if (privatePrivilegeNameList != null && privatePrivilegeNameList.size() > 0) {
			privatePrivilege = formPrivatePrivilegeValue(privatePrivilegeValue, privatePrivilegeNameList);
		}
		// An empty result occurs only when no names were found, in which case the DAO's value is
		// kept.
		if (privatePrivilege != null && !privatePrivilege.equals("")) {
			recordSharingEO.setPrivatePrivilege(new BigInteger(privatePrivilege));
		}

		recordSharingEO.setGUID(recordGUID);
		recordSharingEO.setIsOwner(1);
		recordSharingEO.setLastModifiedBy(loggedUserId);
		recordSharingEO.setCreatedBy(loggedUserId);
		return recordSharingEO;
	}

	/**
	 * Form private privilege value.
	 *
	 * @param privatePrivilegeValue      the private privilege value
	 * @param privatePrivilegeNameList   the private privilege name list
	 * @return the string
	 */
	private static String formPrivatePrivilegeValue(String privatePrivilegeValue, List<String> privatePrivilegeNameList) {

		int privatePrivilegeValueSize = 0;
		int privatePrivilegeNameListSize = 0;
		String slotValue = null;
		String privatePrivilege = "";
		List<String> privatePrivilegeValueList = null;

		// Each privilege name owns two digits, so the target width is twice the name count.
		privatePrivilegeNameListSize = privatePrivilegeNameList.size() * 2;

		privatePrivilegeValueSize = privatePrivilegeValue.length();

		if (privatePrivilegeNameListSize > privatePrivilegeValueSize) {
			// Padding only widens the value; a value longer than 2n keeps its length, and only the
			// first n two-digit slots from the left are read.
			privatePrivilegeValue = StringUtils.leftPad(privatePrivilegeValue, privatePrivilegeNameListSize, "0");
		}
		// The lookbehind on \G splits after every second character, so "0302" becomes ["03",
		// "02"].
		privatePrivilegeValueList = Arrays.asList(privatePrivilegeValue.split("(?<=\\G.{2})"));

		for (int i = 0; i < privatePrivilegeNameList.size(); i++) {
			slotValue = privatePrivilegeValueList.get(i);
			// Any nonzero slot becomes "01" and zero slots keep "00". Example with 2 names and
			// value 302: padded "0302", slots 03 and 02, result "0101", which the caller stores as
			// 101.
			if (Integer.parseInt(slotValue) > 0) {
				slotValue = "01";
			}
			privatePrivilege += slotValue;
		}
		return privatePrivilege;
	}

	/**
	 * Gets the object private privilege map.
	 *
	 * @param pfmObjectName          the pfm object name
	 * @param objectLevelPrivatePriv the object level private priv
	 * @param organizationId                 the org identifier
	 * @return the object private privilege map
	 * @throws AppException      the app exception
	 */
	public static Map<String, String> getObjectPrivatePrivilegeMap(String pfmObjectName,
			String objectLevelPrivatePriv, int organizationId) throws AppException {
		int privatePrivilegeNameListSize = 0;
		List<String> objectPrivatePrivilegeValueList = null;
		Map<String, String> privatePrivilegeSharingMap = null;
		List<String> privatePrivilegeNameList = null;
		BigInteger bigIntegerObjectLevelPrivatePriv = null;

		// A null object value leaves the value list empty, so every privilege maps to "N".
		if (objectLevelPrivatePriv != null) {
			bigIntegerObjectLevelPrivatePriv = new BigInteger(objectLevelPrivatePriv);
		}

		privatePrivilegeSharingMap = new LinkedHashMap<>();
		objectPrivatePrivilegeValueList = new ArrayList<>();

		privatePrivilegeNameList = fetchPrivatePrivilegeNameList(pfmObjectName, organizationId);
		privatePrivilegeNameListSize = privatePrivilegeNameList.size();

		if (bigIntegerObjectLevelPrivatePriv != null) {
			objectPrivatePrivilegeValueList = getPrivatePrivilegeValueList((privatePrivilegeNameListSize * 2),
					bigIntegerObjectLevelPrivatePriv.toString());
		}

		// Names become keys in list order, with "Y" when their slot is nonzero. With names [A, B,
		// C] and value "10001", padding gives "010001", so A=Y, B=N, C=Y. A repeated name keeps
		// the first value assigned to it.
		for (int i = 0; i < privatePrivilegeNameList.size(); i++) {
			String privatePrivilegeName = privatePrivilegeNameList.get(i);
			String objectLevelPrivatePrivilegeValue = null;

			if (objectPrivatePrivilegeValueList.size() > 0) {
				objectLevelPrivatePrivilegeValue = objectPrivatePrivilegeValueList.get(i);
			}
			if (objectLevelPrivatePrivilegeValue != null && Integer.parseInt(objectLevelPrivatePrivilegeValue) > 0) {
				objectLevelPrivatePrivilegeValue = "01";
			}
			if (!privatePrivilegeSharingMap.containsKey(privatePrivilegeName)) {
				if ("01".equals(objectLevelPrivatePrivilegeValue)) {
					privatePrivilegeSharingMap.put(privatePrivilegeName, "Y");
				} else {
					privatePrivilegeSharingMap.put(privatePrivilegeName, "N");
				}
			}

		}
		return privatePrivilegeSharingMap;
	}

	/**
	 * Gets the record private privilege map.
	 *
	 * @param pfmObjectName          the pfm object name
	 * @param objectLevelPrivatePriv the object level private priv
	 * @param recordLevelPrivatePriv the record level private priv
	 * @param organizationId                 the org identifier
	 * @return the record private privilege map
	 * @throws AppException      the app exception
	 */
	public static Map<String, String> getRecordPrivatePrivilegeMap(String pfmObjectName, String objectLevelPrivatePriv,
			String recordLevelPrivatePriv, int organizationId) throws AppException {
		int privatePrivilegeNameListSize = 0;
		List<String> objectPrivatePrivilegeValueList = null;
		List<String> recordPrivatePrivilegeValueList = null;
		Map<String, String> privatePrivilegeSharingMap = null;
		List<String> privatePrivilegeNameList = null;
		BigInteger bigIntegerObjectLevelPrivatePriv = null;
		BigInteger bigIntegerRecordLevelPrivatePriv = null;

		// Either value may be null; a null side leaves its list empty, and the missing slot counts
		// as not granted.
		if (objectLevelPrivatePriv != null) {
			bigIntegerObjectLevelPrivatePriv = new BigInteger(objectLevelPrivatePriv);
		}
		if (recordLevelPrivatePriv != null) {
			bigIntegerRecordLevelPrivatePriv = new BigInteger(recordLevelPrivatePriv);
		}

		privatePrivilegeSharingMap = new LinkedHashMap<>();
		objectPrivatePrivilegeValueList = new ArrayList<>();
		recordPrivatePrivilegeValueList = new ArrayList<>();

		privatePrivilegeNameList = fetchPrivatePrivilegeNameList(pfmObjectName, organizationId);
		privatePrivilegeNameListSize = privatePrivilegeNameList.size();

		if (bigIntegerObjectLevelPrivatePriv != null) {
			objectPrivatePrivilegeValueList = getPrivatePrivilegeValueList((privatePrivilegeNameListSize * 2),
					bigIntegerObjectLevelPrivatePriv.toString());
		}

		if (bigIntegerRecordLevelPrivatePriv != null) {
			recordPrivatePrivilegeValueList = getPrivatePrivilegeValueList((privatePrivilegeNameListSize * 2),
					bigIntegerRecordLevelPrivatePriv.toString());
		}

		for (int i = 0; i < privatePrivilegeNameList.size(); i++) {
			String privatePrivilegeName = privatePrivilegeNameList.get(i);
			String recordLevelPrivatePrivilegeValue = null;
			String objectLevelPrivatePrivilegeValue = null;

			if (objectPrivatePrivilegeValueList.size() > 0) {
				objectLevelPrivatePrivilegeValue = objectPrivatePrivilegeValueList.get(i);
			}
			if (recordPrivatePrivilegeValueList.size() > 0) {
				recordLevelPrivatePrivilegeValue = recordPrivatePrivilegeValueList.get(i);
			}
			if (recordLevelPrivatePrivilegeValue != null && Integer.parseInt(recordLevelPrivatePrivilegeValue) > 0) {
				recordLevelPrivatePrivilegeValue = "01";
			}
			if (objectLevelPrivatePrivilegeValue != null && Integer.parseInt(objectLevelPrivatePrivilegeValue) > 0) {
				objectLevelPrivatePrivilegeValue = "01";
			}
			// The record slot grants a privilege only when the object slot grants it too; object
			// "0101" with record "0100" gives Y for the first name and N for the second.
			if (!privatePrivilegeSharingMap.containsKey(privatePrivilegeName)) {
				/**
				 * Check for object and record, if record valaue = 1 and object value = 1 then
				 * result = 1 else result = 0;
				 */
				if ("01".equals(objectLevelPrivatePrivilegeValue)) {

					if ("01".equals(recordLevelPrivatePrivilegeValue)) {
						privatePrivilegeSharingMap.put(privatePrivilegeName, "Y");
					} else {
						privatePrivilegeSharingMap.put(privatePrivilegeName, "N");
					}
				} else {
					privatePrivilegeSharingMap.put(privatePrivilegeName, "N");
				}
			}

		}
		return privatePrivilegeSharingMap;
	}

	/**
	 * Gets the private privilege value list.
	 *
	 * @param privatePrivilegeNameListSize the private privilege name list size
	 * @param privatePrivilegeValue        the private privilege value
	 * @return the private privilege value list
	 */
	private static List<String> getPrivatePrivilegeValueList(int privatePrivilegeNameListSize,
			String privatePrivilegeValue) {
		// Left-pads to the given width, which is twice the name count, so the list has at least
		// one two-digit slot per name and indexing by name position stays in range. A null value
		// yields an empty list, and the Arrays.asList result cannot change size.
		int privatePrivilegeValueLength = 0;
		List<String> privatePrivilegeValueList = null;

		privatePrivilegeValueList = new ArrayList<>();
		if (privatePrivilegeValue != null) {
			privatePrivilegeValueLength = privatePrivilegeValue.length();

			if (privatePrivilegeNameListSize > privatePrivilegeValueLength) {
				privatePrivilegeValue = StringUtils.leftPad(privatePrivilegeValue, privatePrivilegeNameListSize, "0");
			}
			privatePrivilegeValueList = Arrays.asList(privatePrivilegeValue.split("(?<=\\G.{2})"));
		}

		return privatePrivilegeValueList;
	}

	/**
	 * Fetch private privilege name list.
	 *
	 * @param pfmObjectName the pfm object name
	 * @param organizationId        the org identifier
	 * @return the list
	 * @throws AppException the app exception
	 */
	public static List<String> fetchPrivatePrivilegeNameList(String pfmObjectName, int organizationId)
			throws AppException {
		// The order of this list defines the slot positions used by every encoder and decoder
		// here: the first name owns the leftmost two digits. It is sorted by descending assignment
		// id and restricted to 'Private' privileges of the named object, with an exact name match.
		StringBuffer queryStringBuffer = null;
		SQLQuery query = null;
		List<String> privatePrivilegeNameList = null;
		int parameterIndex = 0;
		Session session = null;

		try {
			// The session is opened for the organisation and closed in the finally block, so this
			// method never shares a caller's session; an empty result list means no private
			// privileges.
			session = HibernateUtils.getHibernateSession(organizationId);
			queryStringBuffer = new StringBuffer();

			privatePrivilegeNameList = new ArrayList<>();

			queryStringBuffer.append(" SELECT  ");
			queryStringBuffer.append(" COP.PRIVILEGE_NAME ");
			queryStringBuffer.append(" FROM ");
			queryStringBuffer.append(" COR_OBJECT_PRIVILEGES COP ");
			queryStringBuffer.append(" INNER JOIN ");
			queryStringBuffer.append(" COR_OBJECT_PRIVILEGE_A COPA ");
			queryStringBuffer.append(" ON (COPA.OBJECT_PRIVILEGE_ID_S = COP.OBJECT_PRIVILEGE_ID) ");
			queryStringBuffer.append(" INNER JOIN ");
			queryStringBuffer.append(" PFM_OBJECTS PFMOBJ ");
			queryStringBuffer.append(" ON(COPA.OBJECT_ID_P = PFMOBJ.OBJECT_ID) ");

			queryStringBuffer.append(" WHERE ");
			queryStringBuffer.append(" COP.PRIVILEGE_MODE ='Private' ");
			queryStringBuffer.append(" AND PFMOBJ.OBJECT_NAME = ? ");
			queryStringBuffer.append(" ORDER BY COPA.OBJECT_PRIVILEGE_A_ID DESC");

			query = session.createSQLQuery(queryStringBuffer.toString());
			query.setParameter(parameterIndex++, pfmObjectName);
			privatePrivilegeNameList = query.list();

		} catch (SQLException sqlException) {
			throw new AppException("RecordSharingUtil", "fetchPrivatePrivilegeNameList", sqlException.getMessage(),
					sqlException);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return privatePrivilegeNameList;
	}

	/**
	 * Gets the record privilege VO.
	 *
	 * @param recordPrivilegeMap the record privilege map
	 * @return the record privilege VO
	 */
	public static RecordPrivilegeVO getRecordPrivilegeVO(Map<?, ?> recordPrivilegeMap) throws AppException {
		// Expects a row map from the merged sharing query. The five POBJ_S flag keys must be
		// present, because toString is called on them directly. Missing private privilege values
		// default to "0", and a missing owner id defaults to 0.
		RecordPrivilegeVO recordPrivilegeVO = null;

		recordPrivilegeVO = new RecordPrivilegeVO();

		recordPrivilegeVO.setCanCreate(recordPrivilegeMap.get("POBJ_S_CAN_CREATE").toString());
		recordPrivilegeVO.setCanRead(recordPrivilegeMap.get("POBJ_S_CAN_READ").toString());
		recordPrivilegeVO.setCanUpdate(recordPrivilegeMap.get("POBJ_S_CAN_UPDATE").toString());
		recordPrivilegeVO.setCanShare(recordPrivilegeMap.get("POBJ_S_CAN_SHARE").toString());
		recordPrivilegeVO.setCanDelete(recordPrivilegeMap.get("POBJ_S_CAN_DELETE").toString());

		if (recordPrivilegeMap.get("OBJLP_PRIVATE_PRIVILEGE") != null) {
			recordPrivilegeVO.setObjlpPrivatePrivilege(recordPrivilegeMap.get("OBJLP_PRIVATE_PRIVILEGE").toString());
		} else {
			recordPrivilegeVO.setObjlpPrivatePrivilege("0");
		}
		if (recordPrivilegeMap.get("RECLP_PRIVATE_PRIVILEGE") != null) {
			recordPrivilegeVO.setReclpPrivatePrivilege(recordPrivilegeMap.get("RECLP_PRIVATE_PRIVILEGE").toString());
		} else {
			recordPrivilegeVO.setReclpPrivatePrivilege("0");
		}

		if (recordPrivilegeMap.get("OWNER_NAME") != null) {

			recordPrivilegeVO.setOwnerName(recordPrivilegeMap.get("OWNER_NAME").toString());
		}
		if (recordPrivilegeMap.get("OWNED_BY") != null) {

			recordPrivilegeVO.setOwnedBy(Integer.parseInt(recordPrivilegeMap.get("OWNED_BY").toString()));
		}else {
			recordPrivilegeVO.setOwnedBy(0);
		}

		return recordPrivilegeVO;
	}

	/**
	 * Fetch object sharing privilege.
	 *
	 * @param pfmObjectName the pfm object name
	 * @param orgId         the org id
	 * @param loggedUserId  the logged user id
	 * @return the record privilege VO
	 * @throws AppException the app exception
	 */
	public static RecordPrivilegeVO fetchObjectSharingPrivilege(String pfmObjectName, int orgId, int loggedUserId)
			throws AppException {
		// Aggregates the user's responsibilities for the object into one row whose column
		// positions are 0 object GUID, 1 object id, 2 sharing table, 3 create, 4 update, 5 read, 6
		// delete, 7 share, 8 object-level private privilege, 9 update-all and 10 read-all. The
		// privilege code below reads those positions.
		StringBuffer objectPrivilegeStringBuffer = null;
		SQLQuery query = null;
		List<Object[]> privilegeRowList = null;
		Session session = null;
		RecordPrivilegeVO recordPrivilegeVO = null;

		try {
			session = HibernateUtils.getHibernateSession(orgId);
			objectPrivilegeStringBuffer = new StringBuffer();

			objectPrivilegeStringBuffer.append(" SELECT ");
			objectPrivilegeStringBuffer.append(" OBJRESP_S.OBJECT_GUID, PFMOBJ.OBJECT_ID,PFMENT.SHARING_TABLE_NAME, ");
			objectPrivilegeStringBuffer
					.append(" CASE WHEN SUM(OBJRESP_S.CAN_CREATE) > 0 THEN 1 ELSE 0 END CAN_CREATE, ");
			objectPrivilegeStringBuffer
					.append(" CASE WHEN SUM(OBJRESP_S.CAN_UPDATE) > 0 THEN 1 ELSE 0 END CAN_UPDATE, ");
			objectPrivilegeStringBuffer
					.append(" CASE WHEN SUM(OBJRESP_S.CAN_READ) > 0 THEN 1 ELSE 0 END CAN_READ, ");
			objectPrivilegeStringBuffer
					.append(" CASE WHEN SUM(OBJRESP_S.CAN_DELETE) > 0 THEN 1 ELSE 0 END CAN_DELETE, ");
			objectPrivilegeStringBuffer
					.append(" CASE WHEN SUM(OBJRESP_S.CAN_SHARE) > 0 THEN 1 ELSE 0 END CAN_SHARE, ");
			objectPrivilegeStringBuffer
					.append(" SUM(OBJRESP_S.PRIVATE_PRIVILEGE) AS OBJLP_PRIVATE_PRIVILEGE, ");
			objectPrivilegeStringBuffer
					.append(" CASE WHEN SUM(OBJRESP_S.CAN_UPDATE_ALL) > 0 THEN 1 ELSE 0 END CAN_UPDATE_ALL, ");
			objectPrivilegeStringBuffer
					.append("  CASE WHEN SUM(OBJRESP_S.CAN_READ_ALL) > 0 THEN 1 ELSE 0 END CAN_READ_ALL ");
			objectPrivilegeStringBuffer.append(" FROM ");
			objectPrivilegeStringBuffer.append(" COR_USERS USR ");
			objectPrivilegeStringBuffer.append(" INNER JOIN ");
			objectPrivilegeStringBuffer.append(" COR_USER_RESP_A USRRESP_A ");
			objectPrivilegeStringBuffer.append(" ON(USR.USER_ID = USRRESP_A.USER_ID_P) ");
			objectPrivilegeStringBuffer.append(" INNER JOIN ");
			objectPrivilegeStringBuffer.append(" COR_RESPONSIBILITIES RESP ");
			objectPrivilegeStringBuffer.append(" ON(USRRESP_A.RESPONSIBILITY_ID_S = RESP.RESPONSIBILITY_ID) ");
			objectPrivilegeStringBuffer.append(" INNER JOIN  ");
			objectPrivilegeStringBuffer.append(" COR_OBJECT_RESPONSIBILITY_S OBJRESP_S ");
			objectPrivilegeStringBuffer
					.append(" ON(OBJRESP_S.RESPONSIBILITY_ID = USRRESP_A.RESPONSIBILITY_ID_S) ");
			objectPrivilegeStringBuffer.append(" INNER JOIN ");
			objectPrivilegeStringBuffer.append(" PFM_OBJECTS PFMOBJ ");
			objectPrivilegeStringBuffer.append(" ON(OBJRESP_S.OBJECT_GUID = PFMOBJ.GUID)  ");
			objectPrivilegeStringBuffer.append(" INNER JOIN PFM_ENTITIES PFMENT ");
			objectPrivilegeStringBuffer.append(" ON(PFMOBJ.OBJECT_ID = PFMENT.OBJECT_ID ) ");
			// User id and object name are bound as named parameters rather than concatenated into
			// the SQL.
			objectPrivilegeStringBuffer.append(" WHERE USR.USER_ID = :loggedUserId ");
			objectPrivilegeStringBuffer.append(" AND PFMOBJ.OBJECT_NAME = :pfmObjectName ");
			objectPrivilegeStringBuffer.append(" GROUP BY OBJECT_GUID, PFMOBJ.OBJECT_ID,PFMENT.SHARING_TABLE_NAME ");

			query = session.createSQLQuery(objectPrivilegeStringBuffer.toString());

			query.setParameter("loggedUserId", loggedUserId);
			query.setParameter("pfmObjectName", pfmObjectName);

			privilegeRowList = query.list();

			// Only the first row is read; with no rows, every flag and the private privilege are
			// reported as "0".
			if (privilegeRowList != null && privilegeRowList.size() > 0) {
				recordPrivilegeVO = new RecordPrivilegeVO();
				Object[] privilegeRow = privilegeRowList.get(0);

				if (Integer.parseInt(privilegeRow[3].toString()) > 0) {
					recordPrivilegeVO.setCanCreate(privilegeRow[3].toString());
				} else {
					recordPrivilegeVO.setCanCreate("0");
				}

				// Update is granted by the update flag or by update-all (index 9).
				if (Integer.parseInt(privilegeRow[4].toString()) > 0) {
					recordPrivilegeVO.setCanUpdate("1");
				} else if (Integer.parseInt(privilegeRow[9].toString()) > 0
						|| Integer.parseInt(privilegeRow[4].toString()) > 0) {
					recordPrivilegeVO.setCanUpdate("1");
				} else {
					recordPrivilegeVO.setCanUpdate("0");
				}

				// Read is granted by read-all (index 10) or by the read flag (index 5).
				if (Integer.parseInt(privilegeRow[10].toString()) > 0
						|| Integer.parseInt(privilegeRow[5].toString()) > 0) {
					recordPrivilegeVO.setCanRead("1");
				} else {
					recordPrivilegeVO.setCanRead("0");
				}

				if (Integer.parseInt(privilegeRow[6].toString()) > 0) {
					recordPrivilegeVO.setCanDelete(privilegeRow[6].toString());
				} else {
					recordPrivilegeVO.setCanDelete("0");
				}

				if (Integer.parseInt(privilegeRow[7].toString()) > 0) {
					recordPrivilegeVO.setCanShare(privilegeRow[7].toString());
				} else {
					recordPrivilegeVO.setCanShare("0");
				}

				// The private privilege sum can exceed int range, so it is compared via
				// BigInteger; a zero sum is reported as "0".
				if (new BigInteger(privilegeRow[8].toString()).signum() > 0) {
					recordPrivilegeVO.setObjlpPrivatePrivilege(privilegeRow[8].toString());
				} else {
					recordPrivilegeVO.setObjlpPrivatePrivilege("0");
				}
			} else {
				recordPrivilegeVO = new RecordPrivilegeVO();
				recordPrivilegeVO.setCanCreate("0");
				recordPrivilegeVO.setCanRead("0");
				recordPrivilegeVO.setCanUpdate("0");
				recordPrivilegeVO.setCanDelete("0");
				recordPrivilegeVO.setCanShare("0");
				recordPrivilegeVO.setObjlpPrivatePrivilege("0");
			}
		} catch (SQLException sqlException) {
			throw new AppException("RecordSharingUtil", "fetchObjectSharingPrivilege", sqlException.getMessage(),
					sqlException);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return recordPrivilegeVO;
	}
	
	/**
	 * Gets the record sharing primary id column name.
	 *
	 * @param recordSharingTableName the record sharing table name
	 * @return the record sharing primary id column name
	 * @throws AppException the app exception
	 */
	public static String getRecordSharingPrimaryIdColumnName(String recordSharingTableName) throws AppException {
		// Drops everything up to and including the first underscore and appends "_ID":
		// "COR_ACCOUNT_S" gives "ACCOUNT_S_ID". A name without an underscore keeps its full text,
		// because indexOf returns -1 and substring(0) is the whole name. Any exception, such as
		// from null input, is rethrown as AppException.
		int index = 0;
		String primaryKeyColumnName = "";
		
		try {
			index = recordSharingTableName.indexOf("_");
			primaryKeyColumnName = recordSharingTableName.substring(index+1);
			primaryKeyColumnName += "_ID";
		}
		catch (Exception exception) {
			throw new AppException("RecordSharingUtil", "getRecordSharingPrimaryIdColumnName", exception.getMessage(), exception);
		}
		return primaryKeyColumnName;
	}
}
