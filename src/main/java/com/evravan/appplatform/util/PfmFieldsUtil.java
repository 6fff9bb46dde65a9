/*
 * Builds maps from field name to one field attribute for an entity. The entity is either passed in
 * already loaded or fetched by object name, user and organization through PfmObjectBusiness. The
 * fetching overloads wrap their arguments in a JSON object for fetchObject and then delegate to
 * the entity overload.
 */
package com.evravan.appplatform.util;

import com.evravan.appplatform.business.PfmObjectBusiness;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.appplatform.vo.PfmFieldVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public final class PfmFieldsUtil {
	public Map<String, String> listFieldDataType(String objectName, int userId, int orgId, ProfileVO profileVO)
			throws BaseException, SQLException {
		JsonObject object = new JsonObject();
		PfmObjectBusiness business = new PfmObjectBusiness();
		object.addProperty("objectName", objectName);
		object.addProperty("userId", userId);
		object.addProperty("orgId", orgId);
		return listFieldDataType(business.fetchObject(object));
	}

	/**
	 * Field names are the map keys, so when two fields share a name, the later one in the set's
	 * iteration order wins.
	 */
	public Map<String, String> listFieldDataType(PfmEntityVO entityVO) {
		Map<String, String> fieldType = new HashMap<>();
		for (PfmFieldVO fieldVO : entityVO.getPfmFieldSet()) {
			fieldType.put(fieldVO.getName(), fieldVO.getDataType());
		}
		return fieldType;
	}

	public Map<String, String> listFieldType(String objectName, int userId, int orgId, ProfileVO profileVO)
			throws BaseException, SQLException {
		JsonObject object = new JsonObject();
		PfmObjectBusiness business = new PfmObjectBusiness();
		object.addProperty("objectName", objectName);
		object.addProperty("userId", userId);
		object.addProperty("orgId", orgId);
		return listFieldType(business.fetchObject(object));
	}

	/**
	 * Works like listFieldDataType but maps each name to its field type.
	 */
	public Map<String, String> listFieldType(PfmEntityVO entityVO) {
		Map<String, String> fieldType = new HashMap<>();
		for (PfmFieldVO fieldVO : entityVO.getPfmFieldSet()) {
			fieldType.put(fieldVO.getName(), fieldVO.getFieldType());
		}
		return fieldType;
	}
}
