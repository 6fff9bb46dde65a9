/*
 * Turns JSON requests into calls on MailSearcherBusiness. search and fetchMail read their input
 * from the request object, call a fresh business instance and write the result back into that same
 * object, which they return. The two download methods pass the business layer's byte arrays
 * straight through.
 */
package com.evravan.appplatform.handler;

import com.evravan.appplatform.business.MailSearcherBusiness;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.vo.MailInformationVO;
import com.evravan.appplatform.vo.MailSearcherVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Handles mail search, fetch and attachment download requests.
 */
public final class MailSearcherHandler {
	
	/**
	 * Without a mailSearcherVO member the request comes back unchanged. Otherwise the result array
	 * is stored as content, and mailSearcherVO is replaced with the VO serialized again after the
	 * search, so any state the business call left on it goes back to the caller.
	 */
	public JsonObject search(JsonObject jsonObject, ProfileVO profileVO) throws BaseException {
		MailSearcherVO mailSearcherVO = null;
		JsonArray contentArray = null ;
		JSONUtils jsonUtils = new JSONUtils(profileVO);
		if (jsonObject.get("mailSearcherVO") != null) {
			mailSearcherVO = (MailSearcherVO) new JSONUtils(profileVO)
					.jsonToObject(jsonObject.get("mailSearcherVO").toString(), MailSearcherVO.class);
			MailSearcherBusiness mailSearcherBusiness = new MailSearcherBusiness();
			contentArray = mailSearcherBusiness.search(mailSearcherVO);
			jsonObject.add("content", contentArray);
			jsonObject.add("mailSearcherVO",	new JsonParser().parse(jsonUtils.objectToJson(mailSearcherVO)).getAsJsonObject());
		}

		return jsonObject;
	}
	/**
	 * guId is required. An IOException from the business layer is wrapped in a BaseException, and
	 * the mail is stored under mailInformationVO.
	 */
	public JsonObject fetchMail(JsonObject jsonObject, ProfileVO profileVO) throws BaseException {
		MailInformationVO mailInformationVO = null;
		String guId = jsonObject.get("guId").getAsString();
		try {
		MailSearcherBusiness mailSearcherBusiness = new MailSearcherBusiness();
		mailInformationVO = mailSearcherBusiness.fetchMail(guId);
		} catch (IOException e) {
			throw new BaseException(e);
		}
		jsonObject.add("mailInformationVO",	new JsonParser().parse(new JSONUtils(profileVO).objectToJson(mailInformationVO)).getAsJsonObject());
		return jsonObject;
	}
	public byte[] downloadAttachment(String guId, String attachmentName) throws BaseException {
		return new MailSearcherBusiness().downloadAttachment(guId, attachmentName);
	}
	/**
	 * Unlike downloadAttachment, this method lets IOException reach the caller unwrapped.
	 */
	public byte[] downloadAll(String guId) throws BaseException, IOException {
		return new MailSearcherBusiness().downloadAll(guId);
	}
	
}
