/*
 * Declares two lookups: one builds a PfmEntityVO from a Gson JsonObject request body, the other
 * fetches a PfmBinaryVO by binary id and object id.
 */
package com.evravan.appplatform.contract;

import com.evravan.appplatform.vo.PfmBinaryVO;
import com.evravan.appplatform.vo.PfmEntityVO;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonObject;

import java.sql.SQLException;

public interface PfmObjectContract {

	PfmEntityVO fetchObject(JsonObject requestBody) throws BaseException, SQLException;
	PfmBinaryVO fetchBinaryVO(int binaryId, int objectId) throws SQLException, BaseException;
}
