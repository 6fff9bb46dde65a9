package com.evravan.base.util;

/**
 * Naming rules shared by the generator, the popup queries and reflection callers: accessor
 * names of a property, and table, id and column names of an object.
 */
public final class NotationUtils {

	private NotationUtils() {
	}

	/**
	 * "get" + the name with only its first character upper-cased ("orgId" gives "getOrgId").
	 */
	public static String getterMethodName(String propertyName) {
		return "get" + capitalise(propertyName);
	}

	/**
	 * "set" + the name with only its first character upper-cased ("orgId" gives "setOrgId").
	 */
	public static String setterMethodName(String propertyName) {
		return "set" + capitalise(propertyName);
	}

	/**
	 * Table of a generated object: upper-case app short code, "_", object id ("crm", 42 gives
	 * "CRM_42"). PFM_ENTITIES.TABLE_NAME is expected to follow the same rule.
	 */
	public static String getTableName(int objectId, String appShortCode) {
		return appShortCode.trim().toUpperCase() + "_" + objectId;
	}

	/**
	 * Id column (and id field name) of an object: "PFM_" + id + "_ID", as PfmObjectDAO names it.
	 */
	public static String getIdName(int objectId) {
		return "PFM_" + objectId + "_ID";
	}

	/**
	 * Column of a field: camel case becomes upper snake case ("createdOn" gives "CREATED_ON");
	 * names already in upper case ("PFM_42_ID") are kept.
	 */
	public static String getColumnName(String fieldName) {
		StringBuilder sb = new StringBuilder(fieldName.length() + 8);
		char previous = 0;
		for (char c : fieldName.toCharArray()) {
			if (Character.isUpperCase(c) && (Character.isLowerCase(previous) || Character.isDigit(previous))) {
				sb.append('_');
			}
			sb.append(Character.toUpperCase(c));
			previous = c;
		}
		return sb.toString();
	}

	private static String capitalise(String name) {
		if (name == null || name.isEmpty()) {
			return "";
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
