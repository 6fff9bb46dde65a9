/*
 * Serves node records to callers as value objects. Each method makes a new PfmNodeInfoDAO, fetches
 * entity objects, and copies them into VOs with SpringBeanUtils. Lookups return null when the DAO
 * yields null or when a checked exception is caught, printed and swallowed, so null means either
 * not found or failed. Writes go the other way, from VO to EO to DAO. A connection log entry opens
 * with no end time, and updateNodeConnectionInfo hands the same GUID pair to the DAO's update. The
 * class has no fields, so nothing is kept between calls.
 */
package com.evravan.appplatform.handler;

import com.evravan.appplatform.dao.PfmNodeInfoDAO;
import com.evravan.appplatform.entity.PfmNodeConnectionLogEO;
import com.evravan.appplatform.entity.PfmNodeInfoEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmNodeConnectionLogVO;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;
import com.evravan.base.exception.BaseException;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.SpringBeanUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class PfmNodeInfoHandler {

	/**
	 * Returns every assigned node link as PfmNodeOrgAppsAVO. Only BaseException is caught here,
	 * and the result stays null if the DAO returns null or throws.
	 */
	public List<PfmNodeOrgAppsAVO> getAllAssignedNodes() {
		PfmNodeInfoDAO infoDao = new PfmNodeInfoDAO();
		List<?> nodeOrgAppsAEOs = null;
		List<Object> nodeOrgAppsAVOs = null;
		try {
			nodeOrgAppsAEOs = infoDao.getAllAssignedNodes();

			if (nodeOrgAppsAEOs != null) {
				// The new list is passed as the target and is then replaced by whatever
				// populateEOListToVOList returns.
				nodeOrgAppsAVOs = new ArrayList<Object>();
				nodeOrgAppsAVOs = new SpringBeanUtils().populateEOListToVOList(nodeOrgAppsAEOs,
						nodeOrgAppsAVOs, new PfmNodeOrgAppsAVO());
			}
		} catch (BaseException exception) {
			exception.printStackTrace();
		}
		// The cast through the raw List changes only the static type, and no element is checked.
		return (List<PfmNodeOrgAppsAVO>) (List) nodeOrgAppsAVOs;
	}

	/**
	 * Looks a node up by numeric id. Null means there is no record, or that an exception was
	 * printed.
	 */
	public PfmNodeInfoVO getNodeInfo(int nodeId) {
		PfmNodeInfoDAO infoDao = new PfmNodeInfoDAO();
		PfmNodeInfoVO infoVO = null;
		PfmNodeInfoEO infoEO = null;
		try {
			infoEO = infoDao.getNodeInfo(nodeId);
			if (infoEO != null) {
				infoVO = (PfmNodeInfoVO) new SpringBeanUtils().populateEOToVO(infoEO, new PfmNodeInfoVO());
			}
		} catch (SQLException | BaseException exception) {
			exception.printStackTrace();
		}
		return infoVO;
	}

	/**
	 * Works like the int overload but is keyed by the node identifier string.
	 */
	public PfmNodeInfoVO getNodeInfo(String nodeIdentifier) {
		PfmNodeInfoDAO infoDao = new PfmNodeInfoDAO();
		PfmNodeInfoVO infoVO = null;
		PfmNodeInfoEO infoEO = null;
		try {
			infoEO = infoDao.getNodeInfo(nodeIdentifier);
			if (infoEO != null) {
				infoVO = (PfmNodeInfoVO) new SpringBeanUtils().populateEOToVO(infoEO, new PfmNodeInfoVO());
			}
		} catch (SQLException | BaseException exception) {
			exception.printStackTrace();
		}
		return infoVO;
	}

	/**
	 * Lists the org and app links for one node identifier. It returns null on a null DAO result or
	 * a caught exception.
	 */
	public List<PfmNodeOrgAppsAVO> getNodeOrgAppsAVO(String nodeIdentifier) {
		PfmNodeInfoDAO infoDao = new PfmNodeInfoDAO();
		List<?> nodeOrgAppsAEOs = null;
		List<Object> nodeOrgAppsAVOs = null;
		try {
			nodeOrgAppsAEOs = infoDao.getNodeOrgAppsAEO(nodeIdentifier);
			if (nodeOrgAppsAEOs != null) {
				nodeOrgAppsAVOs = new ArrayList<Object>();
				nodeOrgAppsAVOs = new SpringBeanUtils().populateEOListToVOList(nodeOrgAppsAEOs,
						nodeOrgAppsAVOs, new PfmNodeOrgAppsAVO());
			}
		} catch (SQLException | BaseException exception) {
			exception.printStackTrace();
		}
		return (List<PfmNodeOrgAppsAVO>) (List) nodeOrgAppsAVOs;
	}

	/**
	 * Saves the VO, copies the saved node into the org database given by orgId, then returns a VO
	 * rebuilt from the saved EO.
	 */
	public PfmNodeInfoVO updateNodeInfo(PfmNodeInfoVO pfmNodeInfoVO, int orgId) {
		PfmNodeInfoDAO infoDao = new PfmNodeInfoDAO();
		PfmNodeInfoEO nodeInfoEO = null;
		SpringBeanUtils beanUtils = new SpringBeanUtils();
		try {
			nodeInfoEO = (PfmNodeInfoEO) beanUtils.populateVOToEO(pfmNodeInfoVO, new PfmNodeInfoEO());
			if (nodeInfoEO != null) {
				nodeInfoEO = infoDao.save(nodeInfoEO);
				// The sync takes the EO returned by save, so it must run after the save.
				infoDao.syncNodeInfoInOrgDb(nodeInfoEO, orgId);
				pfmNodeInfoVO = (PfmNodeInfoVO) new SpringBeanUtils().populateEOToVO(nodeInfoEO, new PfmNodeInfoVO());
			}
		} catch (SQLException | BaseException exception) {
			exception.printStackTrace();
		}
		// If the conversion gives null or any step throws, the caller's own VO comes back
		// unchanged, so a returned VO does not prove the save happened.
		return pfmNodeInfoVO;
	}

	/**
	 * Returns all nodes as PfmNodeInfoVO, or null on a null DAO result or a caught exception.
	 */
	public List<PfmNodeInfoVO> getAllNodeInfo() {
		PfmNodeInfoDAO infoDAO = new PfmNodeInfoDAO();
		List<?> pfmNodeInfoEOs = null;
		List<Object> pfmNodeInfoVOs = null;
		SpringBeanUtils beanUtils = new SpringBeanUtils();
		try {
			pfmNodeInfoEOs = infoDAO.getAllNodesInfo();
			if (pfmNodeInfoEOs != null) {
				pfmNodeInfoVOs = new ArrayList<Object>();
				pfmNodeInfoVOs = beanUtils.populateEOListToVOList(pfmNodeInfoEOs,
						pfmNodeInfoVOs, new PfmNodeInfoVO());
			}
		} catch (SQLException | BaseException exception) {
			exception.printStackTrace();
		}
		return (List<PfmNodeInfoVO>) (List) pfmNodeInfoVOs;
	}

	/**
	 * Runs getAllAssignedNodes once and prints the result, which is null on failure.
	 */
	public static void main(String[] args) throws ClassNotFoundException {
		PfmNodeInfoHandler infoHandler = new PfmNodeInfoHandler();
		List<PfmNodeOrgAppsAVO> list = infoHandler.getAllAssignedNodes();
		System.out.println(list);
	}
	
	/**
	 * Org-scoped form of getAllAssignedNodes. Like it, this catches only BaseException.
	 */
	public List<PfmNodeOrgAppsAVO> getAllAssignedNodes(int orgId) {
		PfmNodeInfoDAO infoDao = new PfmNodeInfoDAO();
		List<?> nodeOrgAppsAEOs = null;
		List<Object> nodeOrgAppsAVOs = null;
		try {
			nodeOrgAppsAEOs = infoDao.getAllAssignedNodes(orgId);

			if (nodeOrgAppsAEOs != null) {
				nodeOrgAppsAVOs = new ArrayList<Object>();
				nodeOrgAppsAVOs = new SpringBeanUtils().populateEOListToVOList(nodeOrgAppsAEOs,
						nodeOrgAppsAVOs, new PfmNodeOrgAppsAVO());
			}
		} catch (BaseException exception) {
			exception.printStackTrace();
		}
		return (List<PfmNodeOrgAppsAVO>) (List) nodeOrgAppsAVOs;
	}
	
	public List<PfmNodeOrgAppsAVO> getNodeOrgAppsAVO(int orgId, String appShortCode) {
		PfmNodeInfoDAO infoDao = new PfmNodeInfoDAO();
		List<?> nodeOrgAppsAEOs = null;
		List<Object> nodeOrgAppsAVOs = null;
		try {
			nodeOrgAppsAEOs = infoDao.getNodeOrgAppsAEO(orgId, appShortCode);
			if (nodeOrgAppsAEOs != null) {
				nodeOrgAppsAVOs = new ArrayList<Object>();
				nodeOrgAppsAVOs = new SpringBeanUtils().populateEOListToVOList(nodeOrgAppsAEOs,
						nodeOrgAppsAVOs, new PfmNodeOrgAppsAVO());
			}
		} catch (SQLException | BaseException exception) {
			exception.printStackTrace();
		}
		return (List<PfmNodeOrgAppsAVO>) (List) nodeOrgAppsAVOs;
	}

	/**
	 * Opens a connection log entry from one node GUID to another, stamped with the current time
	 * and with no end time.
	 */
	public boolean logNodeConnectionInfo(String nodeFromGuid, String nodeToGuid) {
		PfmNodeInfoDAO pfmNodeInfoDAO = new PfmNodeInfoDAO();
		PfmNodeConnectionLogEO pfmNodeConnectionLogEO = null;
		boolean isSaved = false;
		try {
			PfmNodeConnectionLogVO pfmNodeConnectionLogVO = new PfmNodeConnectionLogVO();
			pfmNodeConnectionLogVO.setNodeFromGuid(nodeFromGuid);
			pfmNodeConnectionLogVO.setNodeToGuid(nodeToGuid);
			pfmNodeConnectionLogVO.setNodeStartTime(new AppTimestamp(System.currentTimeMillis()));
			pfmNodeConnectionLogVO.setNodeEndTime(null);
			pfmNodeConnectionLogEO = (PfmNodeConnectionLogEO) new SpringBeanUtils()
					.populateVOToEO(pfmNodeConnectionLogVO, new PfmNodeConnectionLogEO());
			pfmNodeConnectionLogEO = pfmNodeInfoDAO.logNodeConnectionInfo(pfmNodeConnectionLogEO);
			// Success means the DAO returned an entity that has a log id. A BaseException leaves
			// the result false.
			if (pfmNodeConnectionLogEO.getNodeConnectionLogId() != null) {
				isSaved = true;
			}
		} catch (BaseException exception) {
			exception.printStackTrace();
		}
		return isSaved;
	}

	/**
	 * Passes the GUID pair to the DAO's update and returns its boolean. Unlike the other methods,
	 * this lets AppException reach the caller.
	 */
	public boolean updateNodeConnectionInfo(String nodeFromGuid, String nodeToGuid) throws AppException {
		return new PfmNodeInfoDAO().updateLogNodeConnectionInfo(nodeFromGuid, nodeToGuid);
	}
}
