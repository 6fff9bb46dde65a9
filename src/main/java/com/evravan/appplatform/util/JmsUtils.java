/*
 * Loads the JMS connection settings of every organization linked to this node, once per class
 * load, and keeps them in memory grouped by organization id. The static initializer runs a
 * database query through SpringUtils, turns each row into a PfmOrgJmsInfoVO and files it in a
 * shared Hashtable keyed by organization id. Callers can read one group by id or take the whole
 * table, and addOrgJmsInfo registers a group for an organization that has none yet.
 */
package com.evravan.appplatform.util;

import com.evravan.appplatform.vo.PfmOrgJmsInfoVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.type.AppTimestamp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class JmsUtils {

	/**
	 * Maps organization id to its JMS settings. It is filled by the static initializer and by
	 * addOrgJmsInfo, and both getters hand out the table's own objects, so changes made through
	 * them are seen by every caller.
	 */
	private static final Hashtable<Integer, List<PfmOrgJmsInfoVO>> orgJmsInfoVOs = new Hashtable<Integer, List<PfmOrgJmsInfoVO>>();
	private static BaseLogger logger = BaseLogger.getLogger(JmsUtils.class);

	static {
		// Runs on first use of the class, so that first use waits for the query; an exception
		// thrown here surfaces as ExceptionInInitializerError.
		initializeOrgJmsInfo();
	}

	private JmsUtils() {

	}

	private static void initializeOrgJmsInfo() {
		List<PfmOrgJmsInfoVO> pfmOrgJmsInfoVOs = getListOfOrgJmsInfo();
		List<PfmOrgJmsInfoVO> orgJmsInfoVOList = null;
		// Groups rows by organization and keeps query order within each group, e.g. rows for orgs
		// 3, 3 and 7 give {3: [first, second], 7: [third]}.
		for (PfmOrgJmsInfoVO infoVO : pfmOrgJmsInfoVOs) {
			if (orgJmsInfoVOs.containsKey(infoVO.getOrganizationId())) {
				orgJmsInfoVOs.get(infoVO.getOrganizationId()).add(infoVO);
			} else {
				orgJmsInfoVOList = new ArrayList<PfmOrgJmsInfoVO>();
				orgJmsInfoVOList.add(infoVO);
				orgJmsInfoVOs.put(infoVO.getOrganizationId(), orgJmsInfoVOList);
			}
		}
	}

	private static List<PfmOrgJmsInfoVO> getListOfOrgJmsInfo() {
		StringBuffer query = new StringBuffer();
		SpringUtils utils = new SpringUtils();
		List<PfmOrgJmsInfoVO> orgJmsInfoVOs = null;
		List<Map<String, Object>> orgJmsInfoRows = null;
		PfmOrgJmsInfoVO infoVO = null;
		query.append(" SELECT JMSINFO.GUID AS \"GUID\",JMSINFO.ORG_JMS_INFO_ID AS \"ORG_JMS_INFO_ID\", ");
		query.append(" JMSINFO.ORG_ID AS \"ORG_ID\",JMSINFO.HOST_NAME AS \"HOST_NAME\",JMSINFO.PORT AS \"PORT\", ");
		query.append(" JMSINFO.QUEUE_NAME AS \"QUEUE_NAME\",JMSINFO.USER_NAME AS \"USER_NAME\",");
		query.append(" JMSINFO.PASSWORD AS \"PASSWORD\",JMSINFO.CREATED_BY AS \"CREATED_BY\", ");
		query.append(" JMSINFO.CREATED_ON AS \"CREATED_ON\", JMSINFO.LAST_MODIFIED_BY AS \"LAST_MODIFIED_BY\",");
		query.append(" JMSINFO.LAST_MODIFIED_ON AS \"LAST_MODIFIED_ON\" FROM PFM_NODE_INFO NODE ");
		query.append(" JOIN PFM_NODE_ORG_APPS_A NDORGAPP ON(NODE.NODE_ID = NDORGAPP.NODE_ID_P) ");
		query.append(" JOIN PFM_ORG_JMS_INFO JMSINFO ON(JMSINFO.ORG_ID = NDORGAPP.ORGANIZATION_ID_S) ");
		query.append(" WHERE ");
		// BaseConstants.NODE_ID fills this placeholder, so only organizations joined to this node
		// through PFM_NODE_ORG_APPS_A are returned.
		query.append(" NODE.GUID = ?");
		orgJmsInfoRows = utils.queryForList(query.toString(), new Object[] { BaseConstants.NODE_ID });
		if (orgJmsInfoRows != null) {
			orgJmsInfoVOs = new ArrayList<PfmOrgJmsInfoVO>();
			for (Map<String, Object> row : orgJmsInfoRows) {
				infoVO = new PfmOrgJmsInfoVO();
				// Keys must match the quoted aliases exactly, and any other column is ignored.
				// Numbers go through their string form, so any numeric type whose text is a whole
				// number parses, e.g. a Long 5672 becomes the text "5672" and then the int 5672.
				for (Map.Entry<String, Object> entry : row.entrySet()) {
					switch (entry.getKey()) {
					case "GUID":
						infoVO.setGUID((String) entry.getValue());
						break;
					case "ORG_JMS_INFO_ID":
						infoVO.setOrgJmsInfoId(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "ORG_ID":
						infoVO.setOrganizationId(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "HOST_NAME":
						infoVO.setHostName((String) entry.getValue());
						break;
					case "PORT":
						infoVO.setPortNumber(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "QUEUE_NAME":
						infoVO.setQueueName((String) entry.getValue());
						break;
					case "USER_NAME":
						infoVO.setUserName((String) entry.getValue());
						break;
					case "PASSWORD":
						infoVO.setPassword((String) entry.getValue());
						break;
					case "CREATED_BY":
						infoVO.setCreatedBy(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "CREATED_ON":
						infoVO.setCreatedOn(new AppTimestamp(Long.parseLong(String.valueOf(entry.getValue()))));
						break;
					case "LAST_MODIFIED_BY":
						infoVO.setLastModifiedBy(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "LAST_MODIFIED_ON":
						infoVO.setLastModifiedOn(new AppTimestamp(Long.parseLong(String.valueOf(entry.getValue()))));
						break;
					}
				}
				orgJmsInfoVOs.add(infoVO);
			}
		}
		return orgJmsInfoVOs;
	}

	public static List<PfmOrgJmsInfoVO> getOrgJmsInfoVO(int orgId) {
		return orgJmsInfoVOs.get(orgId);
	}

	public static Hashtable<Integer, List<PfmOrgJmsInfoVO>> getOrgjmsinfovos() {
		return orgJmsInfoVOs;
	}

	/**
	 * Keys the group by its first element's organization id; if that id already has a group, the
	 * new list is ignored and the old one is kept.
	 */
	public static void addOrgJmsInfo(List<PfmOrgJmsInfoVO> infoVOs) {
		if (infoVOs != null && !infoVOs.isEmpty()) {
			if (!orgJmsInfoVOs.containsKey(infoVOs.get(0).getOrganizationId())) {
				orgJmsInfoVOs.put(infoVOs.get(0).getOrganizationId(), infoVOs);
				logger.info("added OrgJmsInfo for Org Id ::" + infoVOs.get(0).getOrganizationId());
			}
		}
	}
}
