/*
 * Implements NodeService by delegation. Node pools go to NodeManager, per-user node bindings to
 * the timed map in NodeContext, and per-organization JMS, cache and database setup to utility
 * classes. Checked failures from cache and database setup are rethrown as AppException, and each
 * registration check creates a new AppVerifier.
 */
package com.evravan.appplatform.node;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.security.AppVerifier;
import com.evravan.appplatform.util.JmsUtils;
import com.evravan.appplatform.util.TimedHashMap;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;
import com.evravan.appplatform.vo.PfmOrgJmsInfoVO;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateSessionFactory;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class NodeServiceImpl implements NodeService {

	BaseLogger logger = BaseLogger.getLogger(NodeServiceImpl.class);

	@Override
	public void initNodes() {
		NodeManager.initNodes();
	}

	@Override
	public void removeNode(int userId) {
		TimedHashMap<String, PfmNodeInfoVO> nodeMap = NodeContext.getNodeMap();
		for (Map.Entry<String, PfmNodeInfoVO> entry : nodeMap.entrySet()) {
			// keys are built as orgId_appShortCode_userId
			if (entry.getKey().endsWith("_" + userId)) {
				NodeContext.getNodeMap().remove(entry.getKey());
				logger.info("Node(" + entry.getKey() + ") removed in {" + BaseConstants.NODE_NAME + "}");
			}
		}
	}

	@Override
	public void addNode(List<PfmNodeOrgAppsAVO> orgAppsVOList) {
		if (orgAppsVOList != null) {
			logger.info("Inside NodeServiceImpl addNode method of {" + BaseConstants.NODE_NAME + "}");
			for (PfmNodeOrgAppsAVO orgAppsAVO : orgAppsVOList) {
				logger.info("Before calling addNode of {" + BaseConstants.NODE_NAME + "} for an "
						+ orgAppsAVO.getAppShortCode() + " for an org " + orgAppsAVO.getOrganizationIdS());
				NodeManager.addNode(orgAppsAVO);
				logger.info("After calling addNode of {" + BaseConstants.NODE_NAME + "} for an "
						+ orgAppsAVO.getAppShortCode() + " for an org " + orgAppsAVO.getOrganizationIdS());
			}
		}
	}

	@Override
	public void addNodeInNodeMap(PfmNodeInfoVO pfmNodeInfoVO, int orgId, int userId, String appShortCode) {
		// Builds the orgId_appShortCode_userId form that removeNode matches on. Unlike NodeManager
		// keys, the app code is not lowercased, so org 12, app CRM and user 5 give "12_CRM_5".
		String userKey = orgId + "_" + appShortCode + "_" + userId;
		NodeContext.getNodeMap().put(userKey, pfmNodeInfoVO);
	}

	@Override
	public void addOrgJmsInfo(List<PfmOrgJmsInfoVO> pfmOrgJmsInfoVOs) {
		logger.debug("Adding JmsInfo for newly added organization in {" + BaseConstants.NODE_NAME + "}");
		JmsUtils.addOrgJmsInfo(pfmOrgJmsInfoVOs);
		logger.debug("Exiting addOrgJmsInfo method in {" + BaseConstants.NODE_NAME + "}");

	}

	@Override
	public void addCache(Map<String, Object> cacheInfo) throws AppException {
		try {
			logger.debug("Adding Cache for newly added organization in {" + BaseConstants.NODE_NAME + "}");
			CacheUtils.addCache(cacheInfo);
			logger.debug("Exiting addCache method in {" + BaseConstants.NODE_NAME + "}");
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	@Override
	public void addDataBaseConnection(Map<String, Object> dbInfo) throws AppException {
		try {
			logger.debug("Adding DataBaseConnection for newly added organization in {" + BaseConstants.NODE_NAME
					+ "}");
			// The two pools are registered in order. If the first throws, the Hibernate pool is
			// not attempted, and either failure is rethrown as AppException.
			DatabaseUtilities.addConnectionPool(dbInfo);
			HibernateSessionFactory.addConnectionPool(dbInfo);
			logger.debug("Exiting addDataBaseConnection method in {" + BaseConstants.NODE_NAME + "}");
		} catch (BaseException | PropertyVetoException e) {
			throw new AppException(e);
		}
	}

	@Override
	public void isRegistered() {
		new AppVerifier().isRegistered();
	}

	@Override
	public boolean isRegistered(int orgId, String appShortCode) {
		return new AppVerifier().isRegistered(orgId, appShortCode);
	}

}
