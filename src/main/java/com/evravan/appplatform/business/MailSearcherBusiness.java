/*
 * Searches mail held by an Indexer bean named mailSearcher, fetched from the base-beans-config.xml
 * Spring context on each call, and reads single mails back by GUID. search turns the paging,
 * field, query and filter settings of a MailSearcherVO into an index query and writes the total
 * hit count back into that same VO. The other public methods share getMailDetails, which returns a
 * mail's stored fields as a map. Its attachments entry holds a serialized map from file name to
 * bytes: fetchMail exposes only the names, while the download methods return one file's bytes or a
 * zip of all of them.
 */
package com.evravan.appplatform.business;

import com.evravan.appplatform.vo.MailInformationVO;
import com.evravan.appplatform.vo.MailSearcherVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.exception.BaseException;
import com.evravan.base.index.Indexer;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.base.util.ZipUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.SerializationUtils;

public final class MailSearcherBusiness {
	/**
	 * This method is used to select data by using contents in the mail.
	 * 
	 * @param mailSearcherVO
	 * @return<code> JsonArray </code> the matching records, or null if none.
	 * @throws BaseException
	 */

	public JsonArray search(MailSearcherVO mailSearcherVO) throws BaseException {

		JsonArray contentArray = null;
		Indexer indexer = null;
		JsonObject jObj = null;
		String[] filterQuery = null;
		// Used when the caller gives no non-blank query.
		String query = "*:*";
		String[] fields = null;
		int from = 0;
		int to = 10;

		if (mailSearcherVO != null) {
			fields = mailSearcherVO.getFields();
			if (fields != null && fields.length > 0) {
				// An id field is put first so every returned record can be tied back to its mail,
				// e.g. {subject} becomes {id, subject}; with no fields given, null is passed on.
				fields = (String[]) ArrayUtils.addAll(new String[] { "id" }, mailSearcherVO.getFields());
			}
			int noOfRows = mailSearcherVO.getNoOfRows();
			if (noOfRows > 0) {
				int currentPage = mailSearcherVO.getCurrentPage();
				// Page numbers start at 1: currentPage 3 with noOfRows 10 gives from 20 and to 30;
				// without a positive row count the range stays 0 to 10.
				from = (currentPage - 1) * noOfRows;
				to = currentPage * noOfRows;
			}
			if (mailSearcherVO.getQuery() != null && mailSearcherVO.getQuery().trim().length() > 0) {
				query = mailSearcherVO.getQuery();
			}
			if (mailSearcherVO.getFilterQuery() != null) {
				// Separate filters are joined with &&, so "folder:inbox&&read:false" becomes two
				// filter queries.
				filterQuery = mailSearcherVO.getFilterQuery().trim().split("&&");
			}
			indexer = (Indexer) SpringBeanUtils.getInstance("base-beans-config.xml", "mailSearcher");
			jObj = indexer.queryData(query, filterQuery, from, to, fields);
			if (jObj != null) {
				if (jObj.get("Result") != null) {
					contentArray = jObj.get("Result").getAsJsonArray();
				}
				if (jObj.get("Total Records") != null) {
					mailSearcherVO.setTotalRecords(jObj.get("Total Records").getAsInt());
				}
			} else {
				// A null response resets the count to 0, so the VO does not keep a total from an
				// earlier search; a response without a Result key still returns null.
				mailSearcherVO.setTotalRecords(0);
			}
		}
		return contentArray;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public MailInformationVO fetchMail(String guId) throws BaseException, IOException {
		MailInformationVO mailInformationVO = null;
		Map<String, Object> mailMap = getMailDetails(guId);
		if (mailMap != null) {
			mailInformationVO = new MailInformationVO();
			mailInformationVO.setFrom((String) mailMap.get("from"));
			mailInformationVO.setGuId(guId);
			mailInformationVO.setTo(listToString((List<String>) mailMap.get("to")));
			mailInformationVO.setCc(listToString((List<String>) mailMap.get("cc")));
			mailInformationVO.setBcc(listToString((List<String>) mailMap.get("bcc")));
			mailInformationVO.setSubject((String) mailMap.get("subject"));
			mailInformationVO.setMessage((String) mailMap.get("message"));
			String htmlMessage = (String) mailMap.get("html_message");
			mailInformationVO.setHtmlMessage(htmlMessage);
			if (mailMap.get("imageContent") != null) {
				mailInformationVO.setImageList((List) mailMap.get("imageContent"));
			}
			if (mailMap.get("attachments") != null) {
				// Only the attachment names are deserialized into this list; their contents are
				// fetched separately through downloadAttachment or downloadAll.
				mailInformationVO.setAttachments(new java.util.ArrayList(((Map) SerializationUtils.deserialize((byte[]) mailMap.get("attachments"))).keySet()));
			}
		}
		return mailInformationVO;
	}

	public byte[] downloadAttachment(String guId, String attachmentName) throws BaseException {
		byte[] content = null;
		Map<String, Object> mailMap = getMailDetails(guId);
		if (mailMap != null && mailMap.get("attachments") != null) {
			@SuppressWarnings("unchecked")
			Map<String, byte[]> dataMap = (Map<String, byte[]>) SerializationUtils
					.deserialize((byte[]) mailMap.get("attachments"));
			// Returns null when the mail, its attachments or the named file is absent.
			content = dataMap.get(attachmentName);
		}
		return content;
	}

	public byte[] downloadAll(String guId) throws BaseException, IOException {
		Map<String, Object> mailMap = getMailDetails(guId);
		byte[] content = null;
		String targetDirectory = BaseConstants.NODE_INSTALL_PATH + File.separator + "Attachments";
		// The archive is named after the guId and a random UUID, so concurrent downloads of one mail
		// each write their own file under the Attachments directory; it is removed once read.
		String archiveFileName = guId + "_" + UUID.randomUUID() + ".zip";

		if (mailMap != null && mailMap.get("attachments") != null) {
			@SuppressWarnings("unchecked")
			Map<String, byte[]> fileMap = (Map<String, byte[]>) SerializationUtils
					.deserialize((byte[]) mailMap.get("attachments"));
			// The zip is built on disk under the node install path, read fully into memory and
			// then deleted; if the archive file does not exist, null is returned.
			File archive = ZipUtil.zipFiles(fileMap, targetDirectory, archiveFileName);
			if (archive.exists()) {
				content = FileUtils.readFileToByteArray(archive);
				FileUtils.deleteQuietly(archive);
			}
		}
		return content;
	}

	private Map<String, Object> getMailDetails(String guId) throws BaseException {
		Indexer indexer = (Indexer) SpringBeanUtils.getInstance("base-beans-config.xml", "mailSearcher");
		return indexer.queryDataAsMap(guId);
	}

	private String listToString(List<String> list) {
		String strVal = null;
		if (list != null) {
			strVal = list.toString();
			// Strips the surrounding brackets from List.toString, so [a, b] becomes "a, b"; a null
			// list gives null.
			strVal = strVal.substring(1, strVal.length() - 1);
		}
		return strVal;
	}
}
