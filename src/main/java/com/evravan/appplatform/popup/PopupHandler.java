/*
 * Runs popup lookups and returns each row as a map from column alias to value. getPopupResultList
 * picks one of three paths: a reflective call to a configured class and method, a query generated
 * from popup metadata for object popups, or a stored popup query run as it stands. On the
 * generated path the popup definition, entity and popup lines are loaded, then SELECT, FROM and
 * WHERE are built from the lines, the popup's filters are appended, and only the non-null
 * arguments are bound. castParameters converts the raw string arguments to their declared types
 * first. prepareWhereBuffer then rewrites that array in place so only arguments that produced a
 * placeholder stay non-null, and executeObjectPopup depends on this when it drops nulls before
 * binding.
 */
package com.evravan.appplatform.popup;

import com.evravan.appplatform.business.PfmObjectBusiness;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.appplatform.vo.PfmPopupFilterVO;
import com.evravan.appplatform.vo.PfmPopupVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.exception.BaseException;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.NotationUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.jdbc.ReturningWork;

/**
 * Has no fields, so every call builds its own helpers and sessions and nothing is shared between
 * calls, apart from the set held by each predicate that distinctByKey returns.
 */
public final class PopupHandler {

	/**
	 * Method which is used to execute popupVO query /popupVO method.
	 *
	 * @param popupVO     -
	 * @param params      -
	 * @param profileVO   -
	 * @return resultList
	 */
	public List<Map<String, Object>> getPopupResultList(PopupVO popupVO,
			Object[] params, ProfileVO profileVO) throws BaseException,
			NoSuchFieldException, SecurityException, NoSuchMethodException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ClassNotFoundException,
			InstantiationException, SQLException {
		List<Map<String, Object>> resultList = null;

		// A configured class and method name take priority over the popup type, so a method popup
		// runs reflectively even when its type is "O" or "LL".
		if (popupVO.getClassName() != null && popupVO.getMethodName() != null) {
			resultList = executeMethodPopup(popupVO, params, profileVO);
		} else if (popupVO.getPopupType() != null
				&& (popupVO.getPopupType().equals("O") || popupVO.getPopupType()
						.equals("LL"))) {
			// Only the types "O" and "LL" build their query from popup metadata; any other type,
			// including a null type, runs the stored query.
			resultList = executeObjectPopup(popupVO, params, profileVO);
		} else {
			resultList = executePopup(popupVO, params);
		}
		System.out.println("ProfileVO:" + profileVO);
		System.out.println("Result List:" + resultList);
		return resultList;
	}

	/**
	 * Method is used to execute the popup query held by the popupVO.
	 *
	 * @param popupVO -
	 * @param params     -
	 * @return resultList
	 * @throws BaseException -
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> executePopup(PopupVO popupVO,
			Object[] params) throws BaseException {
		List<Map<String, Object>> resultList = null;
		SpringUtils sp = new SpringUtils(popupVO.getOrgId());
		Object[] sharingParams = null;
		// The array is rebuilt from the declared parameter types; a type castParameters does not
		// recognise adds no element, so the result can be shorter than the type list.
		params = castParameters(popupVO, params);
		// Three slots are reserved at the front for the tenant id, but the array is only used when
		// the sharing flag is set.
		sharingParams = new Object[params.length + 3];
		// With the sharing flag the tenant id fills the first three bind positions and the cast
		// arguments follow, for example args ["ab%", 5] bind as [tenant, tenant, tenant, "ab%",
		// 5]; without it the cast arguments bind alone.
		if (popupVO.isSharingQueryAdded()) {
			sharingParams[0] = popupVO.getTenantId();
			sharingParams[1] = popupVO.getTenantId();
			sharingParams[2] = popupVO.getTenantId();
			System.arraycopy(params, 0, sharingParams, 3, params.length);
			resultList = sp.queryForList(popupVO.getPopupQuery(), sharingParams);
		} else {
			resultList = sp.queryForList(popupVO.getPopupQuery(), params);
		}
		return resultList;
	}

	/**
	 * Method used to execute popupVO method.
	 *
	 * @param popupVO  --
	 * @param params      --
	 * @return resultList
	 * @throws BaseException -
	 */
	private List<Map<String, Object>> executeMethodPopup(PopupVO popupVO,
			Object[] params, ProfileVO profileVO) throws BaseException {
		List<Map<String, Object>> resultList = null;

		try {
			// The configured class must be loadable by name and expose a public method taking
			// (Object[], ProfileVO), looked up by exact parameter types.
			Class<?> instanceClass = Class.forName(popupVO.getClassName());
			Method method = instanceClass.getMethod(popupVO.getMethodName(),
					new Class<?>[] { Object[].class, ProfileVO.class });
			// A fresh instance is made on every call through the no-argument constructor, so the
			// target class keeps no state between popups.
			Object object = instanceClass.newInstance();
			// The raw, uncast parameters are passed on unchanged, so the target method does its
			// own conversion; the returned object is cast without a check.
			resultList = (List<Map<String, Object>>) method.invoke(object,
					new Object[] { params, profileVO });
			return resultList;
		} catch (ClassNotFoundException | NoSuchMethodException
				| SecurityException | InstantiationException
				| IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			// Every reflective failure becomes a BaseException whose message is the exception's
			// class name; an exception thrown inside the target method arrives wrapped as
			// InvocationTargetException.
			throw new BaseException("Popup", "executeMethodPopup", e.getClass()
					.getName(), e);
		}
	}

	/**
	 * Method is used to execute an object based popup.
	 *
	 * @param popupVO -
	 * @param params     -
	 * @return resultList
	 */
	private List<Map<String, Object>> executeObjectPopup(PopupVO popupVO,
			Object[] params, ProfileVO profileVO) throws NoSuchFieldException,
			SecurityException, NoSuchMethodException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			ClassNotFoundException, InstantiationException, SQLException,
			BaseException {
		List<Map<String, Object>> resultList = null;
		String query = null;
		try {
			SpringUtils sp = new SpringUtils(popupVO.getOrgId());
			PfmPopupVO pfmPopupVO = getPopupInfo(popupVO, profileVO);
			ArrayList<Object> newParams = new ArrayList<Object>();
			// Each restriction has the form "name::type", and the type part replaces whatever
			// parameter type list the popup carried, so castParameters converts by restriction
			// types; an entry with no "::" throws and ends in the catch below.
			for (String restriction : popupVO.getRestrictions()) {
				String[] restrictionParts = restriction.split("::");
				String paramType = restrictionParts[1];
				newParams.add(paramType);
			}
			popupVO.setParamList(newParams);
			// Types now line up with restrictions by index, which prepareWhereBuffer needs because
			// it reads params by restriction position.
			params = castParameters(popupVO, params);
			// Besides building the SQL, this call nulls out every params entry that did not
			// produce a "?" placeholder.
			query = getPopupQuery(popupVO, params, pfmPopupVO, profileVO);
			List<Object> bindValues = new ArrayList<Object>();
			// Dropping nulls leaves exactly one value per placeholder, in order: restrictions
			// [NAME::String, CODE::Integer] with only NAME matching an argument line give params
			// ["ab%", null] and bind ["ab%"].
			for (Object param : params) {
				if (param != null) {
					bindValues.add(param);
				}
			}
			resultList = sp.queryForList(query, bindValues.toArray());
			return resultList;
		} catch (Exception e) {
			e.printStackTrace();
			return resultList;
		}
	}

	/**
	 * Method is used to fetch the object info for the object name of the popup.
	 *
	 * @param popupVO -
	 * @return PfmEntityVO
	 * @throws BaseException -
	 * @throws SQLException          -
	 */
	private PfmEntityVO getObjectInfo(PopupVO popupVO, ProfileVO profileVO)
			throws BaseException, SQLException {
		PfmObjectBusiness business = new PfmObjectBusiness();
		PfmEntityVO pfmEntityVO = null;

		// The lookup request carries the popup's object name, its tenant id under the key
		// "userId", and its org id.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("objectName", popupVO.getObjectName());
		jsonObject.addProperty("userId", popupVO.getTenantId());
		jsonObject.addProperty("orgId", popupVO.getOrgId());

		pfmEntityVO = business.fetchObject(jsonObject);

		return pfmEntityVO;
	}

	/**
	 * Method is used to fetch the popup info for the given popup name.
	 *
	 * @param popupVO -
	 * @return PfmPopupVO
	 * @throws BaseException         -
	 * @throws SQLException
	 */
	private PfmPopupVO getPopupInfo(PopupVO popupVO, ProfileVO profileVO)
			throws SQLException, BaseException {
		PfmObjectBusiness business = new PfmObjectBusiness();
		PfmPopupVO pfmPopupVO = null;

		// The popup definition is found by popup name within the popup's org; its id and filter
		// list drive the query built below.
		pfmPopupVO = business.fetch(popupVO.getPopupName(), popupVO.getOrgId());
		return pfmPopupVO;
	}

	/**
	 * Method which is used to prepare the pop-up query.
	 *
	 * @param popupVO   --
	 * @param params       --
	 * @param pfmPopupVO   --
	 * @param profileVO    --
	 * @return String
	 */
	private String getPopupQuery(PopupVO popupVO, Object[] params,
			PfmPopupVO pfmPopupVO, ProfileVO profileVO)
			throws NoSuchFieldException, SecurityException,
			NoSuchMethodException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			BaseException, SQLException {
		String query = "";
		StringBuffer selectQueryBuffer = null;
		StringBuffer whereQueryBuffer = null;
		StringBuffer fromQueryBuffer = null;
		List<Map<String, Object>> fieldMapList = null;
		PfmEntityVO pfmEntityVO = null;
		Session dbSession = null;
		try {
			selectQueryBuffer = new StringBuffer(50);
			whereQueryBuffer = new StringBuffer(50);
			fromQueryBuffer = new StringBuffer(50);
			pfmEntityVO = getObjectInfo(popupVO, profileVO);
			// The session comes from the profile's org and is closed in the finally block, after
			// every helper that queries metadata or database type has run.
			dbSession = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			// The lines are fetched once and shared by all three clause builders, so they agree on
			// column names, table names and order.
			fieldMapList = fetchFieldList(pfmPopupVO.getPopupId(), dbSession);
			// SELECT is built first because it alone needs the session, for dependent lookups and
			// the database product name.
			prepareSelectBuffer(fieldMapList, pfmPopupVO, pfmEntityVO,
					profileVO, selectQueryBuffer, dbSession);
			prepareFromBuffer(fieldMapList, pfmPopupVO, pfmEntityVO, profileVO,
					fromQueryBuffer);
			prepareWhereBuffer(fieldMapList, popupVO, pfmPopupVO, params,
					profileVO, whereQueryBuffer);
			// WHERE only when a restriction matched; the filters then open it or follow with AND.
			query = "SELECT " + selectQueryBuffer + " FROM " + fromQueryBuffer
					+ (whereQueryBuffer.length() > 0 ? " WHERE " : "") + whereQueryBuffer;
			System.out.println("### Popup Query : " + query + " ###");
			// The filters are qualified with the primary table name, the same table that opens the
			// FROM clause, so they refer to the main object rather than a joined lookup table.
			query = mergeRestriction(query, whereQueryBuffer.length() > 0,
					NotationUtils.getTableName(pfmEntityVO.getObjectId(), pfmEntityVO.getAppShortCode()),
					pfmPopupVO, popupVO, profileVO);
		} catch (Exception exception) {
			// Failures from entity lookup, line fetch or any clause builder all come out as one
			// BaseException tagged with this method's name.
			throw new BaseException(getClass().getName(), "getPopupQuery",
					exception.getMessage(), exception);
		} finally {
			if (dbSession != null) {
				dbSession.close();
			}
		}
		return query;
	}

	/**
	 * This method used to fetch the dependent field info from the edit layouts
	 * (which used to display the dependent fields from popup)
	 *
	 * @param fieldId  --
	 * @param objectId --
	 * @param dbSession   --
	 * @return List
	 * @throws BaseException -
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> fetchDependentFieldList(int fieldId,
			int objectId, Session dbSession) throws BaseException {
		StringBuffer buffer = null;
		SQLQuery sqlQuery = null;
		List<Map<String, Object>> dependentFieldMapList = null;
		try {
			// Walks layout groups through layouts, sections and section elements to fields,
			// keeping EDIT layouts of the given primary object in which the given lookup field has
			// a DISPLAY popup line, and returns the RESULT lines of the popup attached to that
			// section element.
			buffer = new StringBuffer(100);
			buffer.append(" SELECT ");
			buffer.append(" POPUP_LINE.MAPPING_COLUMN_NAME AS \"MAPPING_COLUMN_NAME\", ");
			buffer.append(" DEPENDENT_POPUP_LINE.MAPPING_COLUMN_NAME AS \"COLUMN_NAME\" ");
			buffer.append(" FROM ");
			buffer.append(" PFM_LAYOUT_GROUPS LAYGRP, PFM_LAYOUTS LAY, PFM_LAYOUT_SECTIONS LAYSEC, PFM_SECTION_ELEMENTS SECELE, ");
			buffer.append(" PFM_FIELDS FLDS, PFM_POPUP_LINES POPUP_LINE, PFM_POPUP_LINES DEPENDENT_POPUP_LINE ");
			buffer.append(" WHERE ");
			buffer.append(" LAYGRP.LAYOUT_GROUP_ID = LAY.LAYOUT_GROUP_ID AND LAY.LAYOUT_ID = LAYSEC.LAYOUT_ID AND  ");
			buffer.append(" LAYSEC.SECTION_ID = SECELE.SECTION_ID AND LAY.LAYOUT_MODE = 'EDIT' AND SECELE.FIELD_ID = FLDS.FIELD_ID ");
			buffer.append(" AND FLDS.FIELD_ID = POPUP_LINE.FIELD_ID AND FLDS.FIELD_TYPE = 'LOOKUP' AND POPUP_LINE.MAPPING_TYPE = 'DISPLAY' ");
			buffer.append(" AND DEPENDENT_POPUP_LINE.POPUP_ID = SECELE.LOOKUP_ID AND DEPENDENT_POPUP_LINE.MAPPING_TYPE = 'RESULT' AND  ");
			// The first placeholder takes the field id and the second the primary object id,
			// matching the two setInteger calls below.
			buffer.append(" POPUP_LINE.FIELD_ID = ? AND LAYGRP.PRIMARY_OBJECT_ID = ? ");
			// Highest layout id first, so callers that read only row zero take the column from the
			// newest matching layout.
			buffer.append(" ORDER BY LAY.LAYOUT_ID DESC ");
			sqlQuery = dbSession.createSQLQuery(buffer.toString());
			sqlQuery.setInteger(0, fieldId);
			sqlQuery.setInteger(1, objectId);
			// Each row becomes a map keyed by the quoted aliases, so keys are exactly
			// "MAPPING_COLUMN_NAME" and "COLUMN_NAME" whatever case the database uses.
			sqlQuery.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
			dependentFieldMapList = sqlQuery.list();
		} catch (Exception exception) {
			throw new BaseException(getClass().getName(),
					"fetchDependentFieldList", exception.getMessage(), exception);
		}
		return dependentFieldMapList;
	}

	/**
	 * This method is used to prepare the from clause for the pop-up query.
	 *
	 * @param fieldMapList -
	 * @param pfmPopupVO   -
	 * @param pfmEntityVO  -
	 * @param profileVO    -
	 * @param fromQueryBuffer
	 * @throws BaseException -
	 */

	private void prepareFromBuffer(List<Map<String, Object>> fieldMapList,
			PfmPopupVO pfmPopupVO, PfmEntityVO pfmEntityVO,
			ProfileVO profileVO, StringBuffer fromQueryBuffer)
			throws BaseException {
		String tableName = "";
		String parentTableName = "";
		String idFieldName = "";
		String parentIdFieldName = "";
		List<String> availableTableList = null;
		try {
			if (fieldMapList != null) {
				availableTableList = new LinkedList<String>();
				// The primary object's table always opens the clause; with no lines at all the
				// FROM clause stays empty.
				parentTableName = NotationUtils.getTableName(
						pfmEntityVO.getObjectId(),
						pfmEntityVO.getAppShortCode());
				if (fieldMapList != null) {
					fromQueryBuffer.append(parentTableName);
					availableTableList.add(parentTableName);
					// Each LOOKUP line whose table is not yet listed adds one LEFT JOIN;
					// non-lookup lines and tables already present add nothing, so a second lookup
					// into the same table reuses the first join.
					for (Map<String, Object> map : fieldMapList) {
						idFieldName = (String) map.get("ID_FIELD_NAME");
						tableName = (String) map.get("TABLE_NAME");
						if (!availableTableList.contains(tableName)) {
							if ("LOOKUP".equals(map.get("FIELD_TYPE"))) {
								availableTableList.add(tableName);
								parentIdFieldName = (String) map
										.get("REFERENCE_PROPERTY");

								// The primary table was appended above, so this check always finds
								// text and every lookup table is joined with LEFT JOIN, keeping
								// rows that have no referenced record.
								if (!"".equals(fromQueryBuffer.toString())) {
									fromQueryBuffer.append(" LEFT JOIN ");
								}
								fromQueryBuffer.append(tableName);
								// Joins the parent's reference column to the lookup table's id:
								// parent ORDERS, REFERENCE_PROPERTY CUSTOMER_ID, table CUSTOMERS
								// with ID_FIELD_NAME ID give "ORDERS LEFT JOIN CUSTOMERS ON (
								// ORDERS.CUSTOMER_ID = CUSTOMERS.ID ) ".
								fromQueryBuffer
										.append(" ON ( " + parentTableName + "." + parentIdFieldName);
								fromQueryBuffer.append(" = ");
								fromQueryBuffer
										.append(tableName + "." + idFieldName + " ) ");
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			throw new BaseException(getClass().getName(), "prepareFromBuffer",
					exception.getMessage(), exception);
		}
	}

	/**
	 * Returns a stateful predicate that is true only the first time a key is seen; the concurrent
	 * key set lets parallel streams share it, keys persist for the predicate's life, and a null
	 * key throws because that set rejects nulls.
	 */
	public <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
		Set<Object> seen = ConcurrentHashMap.newKeySet();
		return t -> seen.add(keyExtractor.apply(t));
	}

	/**
	 * This method is used to prepare the Where clause for the pop-up query.
	 *
	 * @param fieldMapList  --
	 * @param popupVO       --
	 * @param pfmPopupVO    --
	 * @param params        --
	 * @param profileVO     --
	 * @param whereQueryBuffer
	 * @throws BaseException -
	 */
	private void prepareWhereBuffer(List<Map<String, Object>> fieldMapList,
			PopupVO popupVO, PfmPopupVO pfmPopupVO, Object[] params,
			ProfileVO profileVO, StringBuffer whereQueryBuffer)
			throws BaseException {
		// paramCount is the restriction's position and doubles as its index into params, so params
		// must be in restriction order.
		int paramCount = 0;
		String tableName = "";
		Map<String, Object> argumentColumnInfoMap = null;
		try {
			if (popupVO != null) {
				for (String columnName : popupVO.getRestrictions()) {
					// Arguments used in the where clause stay in params for
					// binding; the others are set to null.
					Object boundValue = null;
					String[] restrictionParts = columnName.split("::");
					String paramName = restrictionParts[0];
					String paramType = restrictionParts[1];
					// Finds the ARGUMENT or DEPENDENT_ARGUMENT line for this column; two such
					// lines with the same column make toMap throw on the duplicate key, and that
					// surfaces as a BaseException.
					argumentColumnInfoMap = fieldMapList
							.stream()
							.filter(field -> paramName.equals(field
									.get("COLUMN_NAME"))
									&& ("ARGUMENT".equals(field.get("MAPPING_TYPE")) || "DEPENDENT_ARGUMENT"
											.equals(field.get("MAPPING_TYPE"))))
							.collect(
									Collectors.toMap(field -> field
											.get("COLUMN_NAME"), field -> field))
							.get(paramName);
					if (argumentColumnInfoMap != null
							&& argumentColumnInfoMap.size() != 0) {
						// Lookup-type argument fields add no condition, so their values fall
						// through as null and are never bound.
						if (!"LOOKUP".equals(argumentColumnInfoMap
								.get("FIELD_TYPE"))) {
							if (!"".equals(whereQueryBuffer.toString())) {
								whereQueryBuffer.append(" AND ");
							}
							tableName = (String) argumentColumnInfoMap
									.get("TABLE_NAME");
							// The bound value is always the String form of the argument, so an
							// Integer 42 binds as "42" and is compared as text.
							boundValue = String.valueOf(params[paramCount]);
							// String types match case-insensitively by upper-casing both sides:
							// "ab%" matches "ABC" and "abd". Other types are cast to VARCHAR(200)
							// so LIKE can compare them with the text value.
							if (paramType != null
									&& (paramType
											.equals("java.lang.String") || paramType
											.equals("String"))) {
								whereQueryBuffer
										.append("UPPER(" + tableName + "." + paramName + ")");
								whereQueryBuffer.append(" LIKE ");
								whereQueryBuffer.append("UPPER(?)");
							} else {
								whereQueryBuffer.append(" CAST(" + tableName + "." + paramName
										+ " AS VARCHAR(200))");
								whereQueryBuffer.append(" LIKE ");
								whereQueryBuffer.append(" ?");
							}
						}
					}
					// Writing back only within bounds keeps a restriction with no matching
					// argument from indexing past the end; matched restrictions still read params
					// at this position above.
					if (paramCount < params.length) {
						params[paramCount] = boundValue;
					}
					paramCount++;
				}
			}
		} catch (Exception exception) {
			throw new BaseException(getClass().getName(), "prepareWhereBuffer",
					exception.getMessage(), exception);
		}
	}

	/**
	 * This method is used to prepare the select clause for the pop-up query.
	 *
	 * @param fieldMapList      --
	 * @param pfmPopupVO        --
	 * @param pfmEntityVO       --
	 * @param profileVO         --
	 * @param selectQueryBuffer --
	 * @throws BaseException -
	 */
	private void prepareSelectBuffer(List<Map<String, Object>> fieldMapList,
			PfmPopupVO pfmPopupVO, PfmEntityVO pfmEntityVO,
			ProfileVO profileVO, StringBuffer selectQueryBuffer,
			Session dbSession) throws BaseException {
		String tableAliasName = "";
		String columnAliasName = "";
		String primaryObjectIdField = "";
		String columnName = "";
		String dataType = "";
		String dbType = "";
		StringBuffer resultQueryBuffer = null;
		List<Map<String, Object>> displayColumnMapList = null;
		List<Map<String, Object>> resultColumnMapList = null;
		List<Map<String, Object>> dependentFieldMapList = null;
		try {
			if (fieldMapList != null) {
				// The primary id field name leads the RESULT value; it is appended without a table
				// prefix.
				primaryObjectIdField = NotationUtils.getIdName(pfmPopupVO
						.getObjectId());
				// The JDBC product name decides which date SQL is emitted; only a name equal to
				// "ORACLE", ignoring case, takes the Oracle form.
				dbType = getDatabaseProductName(dbSession);
				resultQueryBuffer = new StringBuffer(50);
				// Lines are split by mapping type; ARGUMENT lines appear in neither list and only
				// shape the WHERE clause.
				displayColumnMapList = fieldMapList.stream()
						.filter(field -> "DISPLAY".equals(field.get("MAPPING_TYPE")))
						.collect(Collectors.toList());
				resultColumnMapList = fieldMapList.stream()
						.filter(field -> "RESULT".equals(field.get("MAPPING_TYPE")))
						.collect(Collectors.toList());
				if (displayColumnMapList != null) {
					for (Map<String, Object> map : displayColumnMapList) {
						if (!"".equals(selectQueryBuffer.toString())) {
							selectQueryBuffer.append(", ");
						}
						columnName = (String) map.get("COLUMN_NAME");
						columnAliasName = (String) map.get("COLUMN_NAME");
						tableAliasName = (String) map.get("TABLE_NAME");
						dataType = (String) map.get("DATA_TYPE");
						// For a lookup display column the selected column becomes the first
						// dependent line's column, while the plain branch below keeps the popup
						// line's column name as alias so the client key does not change.
						if ("LOOKUP".equals(map.get("FIELD_TYPE"))) {
							dependentFieldMapList = fetchDependentFieldList(
									((Number) map.get("FIELD_ID"))
											.intValue(), pfmEntityVO
											.getObjectId(), dbSession);
							if (dependentFieldMapList != null) {
								if (dependentFieldMapList.size() > 0) {
									columnName = (String) dependentFieldMapList
											.get(0).get("COLUMN_NAME");
								}
							}
						}
						// Dates are stored as epoch milliseconds. Oracle adds ms/1000/60/60/24
						// days to the epoch timestamp, so 86400000 becomes one day past it; other
						// databases pass seconds, value/1000, to TO_TIMESTAMP.
						if ("com.evravan.base.type.AppDate".equals(dataType)) {
							if (dbType.equalsIgnoreCase("ORACLE")) {
								// Oracle
								selectQueryBuffer
										.append("  TO_CHAR(TO_TIMESTAMP('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS') + ");
								selectQueryBuffer
										.append("(" + tableAliasName + "." + columnName
												+ ")/1000/60/60/24 , 'DD-MON-YYYY') AS \""
												+ columnName + "\" ");
							} else {
								selectQueryBuffer
										.append(" TO_CHAR(TO_TIMESTAMP(" + tableAliasName + "."
												+ columnName + "/1000),'dd-MON-yyyy') AS \""
												+ columnName + "\" ");
							}
						} else if ("com.evravan.base.type.AppTimestamp"
								.equals(dataType)) {
							if (dbType.equalsIgnoreCase("ORACLE")) {
								// Oracle
								selectQueryBuffer
										.append("  TO_CHAR(TO_TIMESTAMP('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS') + ");
								selectQueryBuffer
										.append("(" + tableAliasName + "." + columnName
												+ ")/1000/60/60/24 , 'DD-MON-YYYY HH24:MI') AS \""
												+ columnName + "\" ");
							} else {
								selectQueryBuffer
										.append(" TO_CHAR(TO_TIMESTAMP(" + tableAliasName + "."
												+ columnName + "/1000),'dd-MON-yyyy HH24:MI') AS \""
												+ columnName + "\" ");
							}
						} else {
							// Other types are selected as stored, qualified by table and aliased
							// with the popup line's column name.
							selectQueryBuffer
									.append(tableAliasName + "." + columnName + " AS \""
											+ columnAliasName + "\"");
						}
					}
				}
				// Collectors.toList never returns null, so this branch always runs when lines
				// exist and a RESULT column is always selected.
				if (resultColumnMapList != null) {
					resultQueryBuffer.append(primaryObjectIdField);
					for (Map<String, Object> map : resultColumnMapList) {
						// The id field was appended first, so every result column is preceded by
						// the '$$' separator.
						if (!"".equals(resultQueryBuffer.toString())) {
							resultQueryBuffer.append("||'$$'||");
						}
						columnName = (String) map.get("COLUMN_NAME");
						tableAliasName = (String) map.get("TABLE_NAME");
						dataType = (String) map.get("DATA_TYPE");
						if ("LOOKUP".equals(map.get("FIELD_TYPE"))) {
							dependentFieldMapList = fetchDependentFieldList(
									((Number) map.get("FIELD_ID"))
											.intValue(), pfmEntityVO
											.getObjectId(), dbSession);
							if (dependentFieldMapList != null) {
								if (dependentFieldMapList.size() > 0) {
									columnName = (String) dependentFieldMapList
											.get(0).get("COLUMN_NAME");
								}
							}
						}

						if ("com.evravan.base.type.AppDate".equals(dataType)) {
							if (dbType.equalsIgnoreCase("ORACLE")) {
								// Oracle
								resultQueryBuffer
										.append("  coalesce(TO_CHAR(TO_TIMESTAMP('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS') + ");
								resultQueryBuffer
										.append("(" + tableAliasName + "." + columnName
												+ ")/1000/60/60/24 , 'DD-MON-YYYY'), '') ");
							} else {
								resultQueryBuffer
										.append(" coalesce(TO_CHAR(TO_TIMESTAMP(" + tableAliasName
												+ "." + columnName + "/1000),'dd-MON-yyyy'), '') ");
							}
						} else if ("com.evravan.base.type.AppTimestamp"
								.equals(dataType)) {
							if (dbType.equalsIgnoreCase("ORACLE")) {
								// Oracle
								resultQueryBuffer
										.append("  coalesce(TO_CHAR(TO_TIMESTAMP('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS') + ");
								resultQueryBuffer
										.append("(" + tableAliasName + "." + columnName
												+ ")/1000/60/60/24 , 'DD-MON-YYYY HH24:MI'), '') ");

							} else {
								resultQueryBuffer
										.append(" coalesce(TO_CHAR(TO_TIMESTAMP(" + tableAliasName
												+ "." + columnName
												+ "/1000),'dd-MON-yyyy HH24:MI'), '') ");
							}
						} else {
							// Each part is wrapped in coalesce(..., '') so one null column leaves
							// an empty slot instead of nulling the whole string where ||
							// propagates nulls: id 7, NAME 'Acme', CODE null give "7$$Acme$$".
							resultQueryBuffer
									.append(" coalesce(cast(" + tableAliasName + "." + columnName
											+ " AS VARCHAR(4000)), '') ");
						}

					}
					// RESULT always comes after the display columns, as the last column of the
					// select list.
					selectQueryBuffer.append(", ");
					selectQueryBuffer.append(resultQueryBuffer + " AS "
							+ "\"RESULT\"");
				}
			}
		} catch (Exception exception) {
			throw new BaseException(getClass().getName(), "prepareSelectBuffer",
					exception.getMessage(), exception);
		}
	}

	/**
	 * Method is used to fetch the field list for the given popup id.
	 *
	 * @param popupId  --
	 * @param dbSession --
	 * @return List
	 * @throws BaseException -
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> fetchFieldList(int popupId,
			Session dbSession) throws BaseException {
		StringBuffer buffer = null;
		SQLQuery sqlQuery = null;
		List<Map<String, Object>> fieldMapList = null;
		try {
			buffer = new StringBuffer(100);
			buffer.append(" SELECT ");
			// Returns one row per popup line with its mapping type and column, the field's type
			// data, and the table and id field of the entity that line reads from.
			buffer.append(" POPUP_LINE.MAPPING_TYPE AS \"MAPPING_TYPE\", POPUP_LINE.MAPPING_COLUMN_NAME AS \"COLUMN_NAME\", ");
			buffer.append(" FLDS.DATA_TYPE AS \"DATA_TYPE\", FLDS.REFERENCE_PROPERTY AS \"REFERENCE_PROPERTY\", ");
			buffer.append(" FLDS.REFERENCE_OBJECT_ID AS \"REFERENCE_OBJECT_ID\", FLDS.FIELD_TYPE AS \"FIELD_TYPE\", ");
			buffer.append(" ENTITIES.TABLE_NAME AS \"TABLE_NAME\", ENTITIES.ID_FIELD_NAME AS \"ID_FIELD_NAME\", ");
			buffer.append(" FLDS.OBJECT_ID AS \"OBJECT_ID\", FLDS.FIELD_ID AS \"FIELD_ID\" ");
			buffer.append(" FROM ");
			buffer.append(" PFM_POPUPS POPUP, PFM_POPUP_LINES POPUP_LINE, PFM_FIELDS FLDS, PFM_ENTITIES ENTITIES ");
			buffer.append(" WHERE ");
			buffer.append(" POPUP.POPUP_ID = POPUP_LINE.POPUP_ID ");
			buffer.append(" AND POPUP_LINE.FIELD_ID = FLDS.FIELD_ID ");
			// A REFERENCE_OBJECT_ID of 0 means the field references nothing, so the entity is the
			// field's own object; otherwise it is the referenced object, which is how lookup lines
			// resolve to the joined table.
			buffer.append(" AND (CASE FLDS.REFERENCE_OBJECT_ID WHEN  0 THEN FLDS.OBJECT_ID ELSE FLDS.REFERENCE_OBJECT_ID END ) ");
			buffer.append(" = ENTITIES.OBJECT_ID AND POPUP.POPUP_ID = ? ");
			// Ordering by line id fixes the order of display columns, RESULT parts and LEFT JOINs.
			buffer.append(" ORDER BY POPUP_LINE.POPUP_LINE_ID ");
			sqlQuery = dbSession.createSQLQuery(buffer.toString());
			sqlQuery.setInteger(0, popupId);
			sqlQuery.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
			fieldMapList = sqlQuery.list();
		} catch (Exception exception) {
			throw new BaseException(getClass().getName(), "fetchFieldList",
					exception.getMessage(), exception);
		}
		return fieldMapList;
	}

	/**
	 * Method is used to convert the argument according to its data type and
	 * returns the arguments.
	 *
	 * @param popupVO -
	 * @param args       -
	 * @return Object
	 */
	private Object[] castParameters(PopupVO popupVO, Object[] args)
			throws BaseException {
		// paramList holds type names, and argumentList may hold, per position, the index of the
		// args entry to read.
		ArrayList<Object> paramList = popupVO.getParamList();
		ArrayList<Object> argumentList = popupVO.getArgumentList();
		List<Object> convertedArgumentList = new ArrayList<Object>();
		// The user profile is read from the org's session cache under "USER_PROFILE_U" plus the
		// tenant id; only the date and timestamp branches use it, for the time zone.
		ProfileVO profileVO = (ProfileVO) CacheUtils.getSessionCache(popupVO.getOrgId())
				.retrieve("USER_PROFILE_U" + popupVO.getTenantId());
		for (int i = 0; i < paramList.size(); i++) {

			String type = (String) paramList.get(i);
			int argumentIndex = 0;
			try {
				// Any failure to read an index, such as a missing list, a missing entry or a
				// non-numeric string, falls back to position i: argumentList ["2", "0"] makes the
				// first type read args[2] and the second args[0].
				argumentIndex = Integer.parseInt((String) argumentList.get(i));
			} catch (Exception e) {
				argumentIndex = i;
			}
			// A bare "%" becomes "%" through trimParameters whatever the declared type, so numeric
			// types never try to parse the wildcard.
			if ("%".equals(args[argumentIndex])) {
				convertedArgumentList.add(trimParameters((String) args[argumentIndex]));
			} else if (type.equalsIgnoreCase("INTEGER")
					|| type.equalsIgnoreCase("INT")) {
				// Parse failures are not caught here; a NumberFormatException leaves the method
				// and reaches the caller.
				convertedArgumentList.add(Integer.parseInt((String) args[argumentIndex]));
			} else {
				// java.lang.String is the type prepareWhereBuffer binds in a LIKE, as STRING.
				if (type.equalsIgnoreCase("STRING") || type.equals("java.lang.String")) {
					// Free text becomes a prefix pattern through trimParameters for the LIKE built
					// in prepareWhereBuffer.
					convertedArgumentList.add(trimParameters((String) args[argumentIndex]));
				} else if (type.equalsIgnoreCase("ACTUALSTRING")) {
					// ACTUALSTRING is only trimmed, so no wildcard is added and a LIKE on it
					// matches the whole value.
					convertedArgumentList.add(((String) args[argumentIndex]).trim());
				} else if (type.equalsIgnoreCase("DOUBLE")) {
					convertedArgumentList.add(Double.parseDouble((String) args[argumentIndex]));
				} else if (type.equalsIgnoreCase("DATE") || type.equalsIgnoreCase("APPDATE")
						|| type.equals("com.evravan.base.type.AppDate")) {
					// Dates in "dd-MMM-yyyy" form are read in the profile's time zone and turned
					// into UTC by DateUtilities, matching the epoch values that the SELECT formats
					// back.
					convertedArgumentList.add(
							DateUtilities.getTimeAsUTC((String) args[argumentIndex], profileVO.getTimeZoneId(), "dd-MMM-yyyy"));
				} else if (type.equalsIgnoreCase("TIMESTAMP") || type.equalsIgnoreCase("APPTIMESTAMP")
						|| type.equals("com.evravan.base.type.AppTimestamp")) {
					convertedArgumentList.add(
							DateUtilities.getTimeAsUTC((String) args[argumentIndex], profileVO.getTimeZoneId(), "dd-MMM-yyyy HH:mm"));
				} else if (type.equalsIgnoreCase("FLOAT")) {
					convertedArgumentList.add(Float.parseFloat((String) args[argumentIndex]));
				} else if (type.equals("AppNumber") || type.equals("com.evravan.base.type.AppNumber")) {
					convertedArgumentList.add(Long.parseLong((String) args[argumentIndex]));
				} else if (type.equals("AppDecimal") || type.equals("com.evravan.base.type.AppDecimal")) {
					convertedArgumentList.add(Double.parseDouble((String) args[argumentIndex]));
				} else if (type.equals("AppCurrency") || type.equals("com.evravan.base.type.AppCurrency")) {
					convertedArgumentList.add(Double.parseDouble((String) args[argumentIndex]));
				}
			}
		}
		// Unrecognised types add nothing, so an element may be missing and later values shift down
		// one position.
		return convertedArgumentList.toArray();
	}

	/**
	 * Trims the string, removes any trailing '%' characters and appends a
	 * single '%'.
	 *
	 * @param args the string to prepare for a LIKE match
	 * @return String
	 */
	private String trimParameters(String args) {
		// Trims first, then strips every trailing '%' and trims again, so " ab %% " becomes "ab"
		// and returns "ab%"; a lone "%" returns "%".
		args = args.trim();
		while (args.endsWith("%")) {
			args = args.substring(0, args.length() - 1).trim();
		}
		return args + "%";
	}

	/**
	 * Method is used to merge the filters of the popup into the popup query.
	 *
	 * @param query       -
	 * @param hasWhere    whether the query already has a WHERE clause
	 * @param tableName   the object table of the query's FROM, which qualifies the filter columns
	 * @param pfmPopupVO  --
	 * @param popupVO     --
	 * @param profileVO   --
	 * @return String
	 */
	private String mergeRestriction(String query, boolean hasWhere, String tableName,
			PfmPopupVO pfmPopupVO, PopupVO popupVO, ProfileVO profileVO) {
		StringBuffer restrictions = new StringBuffer();
		JSONUtils jsonUtils = new JSONUtils(profileVO);
		boolean isIN = false;
		String aliasName = tableName + ".";
		// Filters are applied in stored order; each one is either a comparison, a grouping
		// character or a logical operator, checked in that priority.
		if (pfmPopupVO.getFilterList() != null) {
			if (pfmPopupVO.getFilterList().size() > 0) {
				// Bracketed, so an OR among the filters cannot bypass the search restrictions.
				restrictions.append(hasWhere ? " AND ( " : " WHERE ( ");
				for (PfmPopupFilterVO popupFilterVO : pfmPopupVO.getFilterList()) {
					if (popupFilterVO.getComparisonOperator() != null
							&& !"".equals(popupFilterVO.getComparisonOperator())) {
						// The filter column is qualified with the primary table and its name comes
						// from NotationUtils.getColumnName, so it must exist on that table.
						restrictions.append(" " + aliasName
								+ NotationUtils.getColumnName(popupFilterVO.getFilterArgument())
								+ " " + popupFilterVO.getComparisonOperator() + " ");
						// IN and NOT IN values are wrapped in parentheses, so the stored value
						// must already be a comma-separated list.
						isIN = popupFilterVO.getComparisonOperator().trim()
								.equals("IN")
								|| popupFilterVO.getComparisonOperator().trim()
										.equals("NOT IN");
						// IS NULL and IS NOT NULL take no value, so nothing follows the operator.
						if (!popupFilterVO.getComparisonOperator().trim().equals(
								"IS NULL")
								&& !popupFilterVO.getComparisonOperator().trim()
										.equals("IS NOT NULL")) {
							if (isIN) {
								restrictions.append(" ( ");
							}
							if (popupFilterVO.getFilterArgumentDataType().equals(
									"com.evravan.base.type.AppNumber")) {
								// Typed values are formatted as SQL literals by JSONUtils using
								// the profile, so filters add text to the query and no bind
								// values; bind order stays as the WHERE clause set it.
								restrictions.append(jsonUtils
										.getAppNumberValue(popupFilterVO
												.getFilterValue()));
							} else if (popupFilterVO.getFilterArgumentDataType()
									.equals("com.evravan.base.type.AppDecimal")) {
								restrictions.append(jsonUtils
										.getAppDecimalValue(popupFilterVO
												.getFilterValue()));
							} else if (popupFilterVO.getFilterArgumentDataType()
									.equals("com.evravan.base.type.AppDate")) {
								restrictions.append(jsonUtils
										.getAppDateValue(popupFilterVO
												.getFilterValue()));
							} else if (popupFilterVO.getFilterArgumentDataType()
									.equals(
											"com.evravan.base.type.AppTimestamp")) {
								restrictions.append(jsonUtils
										.getAppTimeStampValue(popupFilterVO
												.getFilterValue()));
							} else if (popupFilterVO.getFilterArgumentDataType()
									.equals(
											"com.evravan.base.type.AppCurrency")) {
								restrictions.append(jsonUtils
										.getAppCurrencyValue(popupFilterVO
												.getFilterValue()));
							} else if (popupFilterVO.getFilterArgumentDataType()
									.equals("java.lang.String")) {
								if (!isIN) {
									// A single string is wrapped in single quotes; inside IN the
									// value is written unquoted, so each list element must carry
									// its own quotes.
									restrictions.append(" '" + popupFilterVO.getFilterValue() + "' ");
								} else {
									restrictions.append(" " + popupFilterVO.getFilterValue() + " ");
								}
							} else {
								// Any other data type is written exactly as stored.
								restrictions.append(popupFilterVO
										.getFilterValue());
							}
							if (isIN) {
								restrictions.append(" ) ");
							}
						}
					} else if (popupFilterVO.getGroupingCharacter() != null
							&& !"".equals(popupFilterVO.getGroupingCharacter())) {
						restrictions.append(" " + popupFilterVO.getGroupingCharacter() + " ");
					} else if (popupFilterVO.getLogicalOperator() != null
							&& !"".equals(popupFilterVO.getLogicalOperator())) {
						restrictions.append(" " + popupFilterVO.getLogicalOperator() + " ");
					}
					// Reset per filter so the IN bracketing of one comparison never carries over
					// to the next filter.
					isIN = false;
				}

				// Closes the bracket opened above: filters STATUS = 'A', OR, STATUS = 'B' after an
				// existing WHERE append " AND ( ORDERS.STATUS = 'A' OR ORDERS.STATUS = 'B' )",
				// spacing aside.
				query += restrictions.append(" )");
			}
		}
		return query;
	}

	/**
	 * Reads the product name from the JDBC metadata of the session's own connection through
	 * doReturningWork, so no extra connection is opened; prepareSelectBuffer compares it to
	 * "ORACLE" ignoring case.
	 */
	public String getDatabaseProductName(Session session) {
		return session.doReturningWork(new ReturningWork<String>() {
			@Override
			public String execute(Connection connection) throws SQLException {
				DatabaseMetaData databaseMetaData = connection.getMetaData();
				return databaseMetaData.getDatabaseProductName();
			}
		});
	}
}
