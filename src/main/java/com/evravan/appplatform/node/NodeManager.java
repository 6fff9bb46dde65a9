/*
 * Keeps a static, process-wide registry of which nodes serve each organization and app, loaded
 * through PfmNodeInfoHandler. nodeMembers is the working pool per lowercased orgId_appShortCode
 * key, served by getNodeInfo and trimmed by remove. initialMembers holds deepClone results under
 * the same keys and is what isAllNodesStarted polls. initialNodes keeps one pool per lowercased
 * app short code, and nodes maps a GUID to a clone. initNodes fills all four maps, while addNode
 * stages nodes in each pool's temp list instead.
 */
package com.evravan.appplatform.node;

import com.evravan.appplatform.handler.PfmNodeInfoHandler;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.security.ObjectUtils;
import com.evravan.base.util.RMIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NodeManager {
	private static final ConcurrentHashMap<String, RoundRobinNode> nodeMembers = new ConcurrentHashMap<String, RoundRobinNode>();
	private static final ConcurrentHashMap<String, RoundRobinNode> initialMembers = new ConcurrentHashMap<String, RoundRobinNode>();
	private static final BaseLogger logger = BaseLogger.getLogger(NodeManager.class);
	private static final ConcurrentHashMap<String, RoundRobinNode> initialNodes = new ConcurrentHashMap<String, RoundRobinNode>();
	private static final ConcurrentHashMap<String, PfmNodeInfoVO> nodes = new ConcurrentHashMap<String, PfmNodeInfoVO>();

	public static void initNodes() {
		PfmNodeInfoHandler handler = new PfmNodeInfoHandler();
		List<PfmNodeOrgAppsAVO> orgAppsVOList = handler.getAllAssignedNodes();
		RoundRobinNode robinNode = null;
		RoundRobinNode initRobinNode = null;
		RoundRobinNode appRobinNode = null;
		ObjectUtils objectUtils = new ObjectUtils();
		String nodeKey = null;
		PfmNodeInfoVO nodeInfoVO = null;
		String appNodeKey = null;
		// Example: organization id 12 with app short code CRM gives nodeKey "12_crm" and
		// appNodeKey "crm". Rows with the same key accumulate in one pool.
		for (PfmNodeOrgAppsAVO orgAppsVO : orgAppsVOList) {
			nodeKey = orgAppsVO.getOrganizationIdS() + "_" + orgAppsVO.getAppShortCode();
			nodeKey = nodeKey.toLowerCase();
			appNodeKey = orgAppsVO.getAppShortCode().toLowerCase();
			nodeInfoVO = handler.getNodeInfo(orgAppsVO.getNodeIdP());
			// Existing pools are reused. New working and initial pools are created together and
			// stored together below, so the two maps gain keys in step.
			if (nodeMembers.containsKey(nodeKey)) {
				robinNode = nodeMembers.get(nodeKey);
				initRobinNode = initialMembers.get(nodeKey);
			} else {
				robinNode = new RoundRobinNode();
				initRobinNode = new RoundRobinNode();
			}
			if (initialNodes.containsKey(appNodeKey)) {
				appRobinNode = initialNodes.get(appNodeKey);
			} else {
				appRobinNode = new RoundRobinNode();
			}
			// Every loaded node gets status "F" before it is added, and the clones are taken after
			// this, so they carry the same status.
			nodeInfoVO.setStatus("F");
			robinNode.addNode(nodeInfoVO);
			try {
				// A node shared by several organizations of one app enters the app-level pool only
				// once, detected by its GUID.
				if (appRobinNode.get(nodeInfoVO.getGUID()) == null) {
					appRobinNode.addNode((PfmNodeInfoVO) objectUtils.deepClone(nodeInfoVO));
				}
				initRobinNode.addNode((PfmNodeInfoVO) objectUtils.deepClone(nodeInfoVO));
				nodes.put(nodeInfoVO.getGUID(), (PfmNodeInfoVO) objectUtils.deepClone(nodeInfoVO));
			} catch (ClassNotFoundException | IOException e) {
				logger.error(e);
			}
			logger.info("Node (" + nodeInfoVO.getNodeName() + ") added in RoundRobinNode(" + robinNode
					+ ")in {" + BaseConstants.NODE_NAME + "}");
			logger.info("RoundRobinNode(" + robinNode + ") added in nodeMembers map against a key "
					+ nodeKey + "in {" + BaseConstants.NODE_NAME + "}");
			nodeMembers.put(nodeKey, robinNode);
			initialMembers.put(nodeKey, initRobinNode);
			initialNodes.put(appNodeKey, appRobinNode);
		}

	}

	/**
	 * The key must be in the lowercased orgId_appShortCode form and present, because a missing key
	 * leaves robinNode null. When next() yields null, the method waits 2 s and retries, then waits
	 * 4 s and retries once more. A caller can therefore block about 6 s before getting null. An
	 * interrupt prints the trace and returns whatever value is held.
	 */
	public static PfmNodeInfoVO getNodeInfo(String nodeKey) {
		RoundRobinNode robinNode = nodeMembers.get(nodeKey);
		PfmNodeInfoVO nodeInfoVO = null;
		try {
			nodeInfoVO = robinNode.next();
			if (nodeInfoVO == null) {
				Thread.sleep(2000);
				nodeInfoVO = robinNode.next();
				if (nodeInfoVO == null) {
					Thread.sleep(4000);
					nodeInfoVO = robinNode.next();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return nodeInfoVO;
	}

	/**
	 * Unlike initNodes, this puts the node in each pool's temp list rather than the live list, and
	 * it never touches the nodes map. The working pool takes the node without a duplicate check.
	 * The app and initial pools skip it when indexOf finds an equal one in either of their lists.
	 */
	public static void addNode(PfmNodeOrgAppsAVO orgAppsVO) {
		PfmNodeInfoHandler handler = new PfmNodeInfoHandler();
		String nodeKey = orgAppsVO.getOrganizationIdS() + "_" + orgAppsVO.getAppShortCode();
		String appNodeKey = orgAppsVO.getAppShortCode().toLowerCase();
		nodeKey = nodeKey.toLowerCase();
		PfmNodeInfoVO nodeInfoVO = handler.getNodeInfo(orgAppsVO.getNodeIdP());
		RoundRobinNode robinNode = null;
		RoundRobinNode initRobinNode = null;
		RoundRobinNode appRobinNode = null;
		ObjectUtils objectUtils = new ObjectUtils();
		// Adding node info details in nodemember by checking whether the nodemember
		// contains the node info already or not.If that is not available creating new
		// one
		logger.info("Inside addNode method of NodeManager {" + BaseConstants.NODE_NAME + "} Node key:" + nodeKey);
		if (nodeMembers.containsKey(nodeKey)) {
			robinNode = nodeMembers.get(nodeKey);
			initRobinNode = initialMembers.get(nodeKey);
		} else {
			robinNode = new RoundRobinNode();
			initRobinNode = new RoundRobinNode();
		}
		if (initialNodes.containsKey(appNodeKey)) {
			appRobinNode = initialNodes.get(appNodeKey);
		} else {
			appRobinNode = new RoundRobinNode();
		}
		nodeInfoVO.setStatus("F");
		robinNode.addNodeInTempList(nodeInfoVO);
		try {
			if (appRobinNode.getNodeList().indexOf(nodeInfoVO) == -1
					&& appRobinNode.getTempNodeList().indexOf(nodeInfoVO) == -1) {
				appRobinNode.addNodeInTempList((PfmNodeInfoVO) objectUtils.deepClone(nodeInfoVO));
				logger.info("Node(" + nodeInfoVO.getNodeName() + ") Added in appRobinNode.addNodeInTempList of {"
						+ BaseConstants.NODE_NAME + "}");
			}
			if (initRobinNode.getNodeList().indexOf(nodeInfoVO) == -1
					&& initRobinNode.getTempNodeList().indexOf(nodeInfoVO) == -1) {
				initRobinNode.addNodeInTempList((PfmNodeInfoVO) objectUtils.deepClone(nodeInfoVO));
				logger.info("Node(" + nodeInfoVO.getNodeName() + ") Added in initRobinNode.addNodeInTempList of {"
						+ BaseConstants.NODE_NAME + "}");
			}
		} catch (ClassNotFoundException | IOException e) {
			logger.error(e);
		}
		nodeMembers.put(nodeKey, robinNode);
		initialMembers.put(nodeKey, initRobinNode);
		initialNodes.put(appNodeKey, appRobinNode);
		logger.info("Node(" + nodeInfoVO.getNodeName() + ") Added in {" + BaseConstants.NODE_NAME + "}");
	}

	/**
	 * Only the working pool loses the node; initialMembers and initialNodes keep it, so
	 * isAllNodesStarted still polls it. An unknown key is ignored.
	 */
	public static void remove(String nodeKey, String GUID) {
		if (nodeMembers.containsKey(nodeKey)) {
			RoundRobinNode robinNode = nodeMembers.get(nodeKey);
			if (robinNode != null) {
				robinNode.remove(GUID);
			}
			nodeMembers.put(nodeKey, robinNode);
		}
	}

	/**
	 * These getters hand out the live static maps, so any change a caller makes alters the shared
	 * registry.
	 */
	public static Map<String, RoundRobinNode> getNodeMembers() {
		return nodeMembers;
	}

	public static Map<String, RoundRobinNode> getInitialMembers() {
		return initialMembers;
	}

	/**
	 * Calls next() once, without the retries of getNodeInfo, and needs the key to exist in
	 * initialMembers.
	 */
	public static PfmNodeInfoVO getNodeInfoFromInitialMember(String nodeKey) {
		RoundRobinNode robinNode = initialMembers.get(nodeKey);
		return robinNode.next();
	}

	/**
	 * Returns true when every node that is neither META nor untyped reports started, so also when
	 * there are no such nodes. It stops at the first node that reports not started or that throws.
	 */
	public static boolean isAllNodesStarted() {
		boolean isAllServicesStarted = true;
		RoundRobinNode roundRobinNode = null;
		PfmNodeInfoVO pfmNodeInfoVO = null;
		List<PfmNodeInfoVO> nodeList = null;
		Iterator<String> keyIterator = initialMembers.keySet().iterator();
		String nodeKey = null;
		while (keyIterator.hasNext()) {
			nodeKey = keyIterator.next();
			roundRobinNode = initialMembers.get(nodeKey);
			// Copying into a new ArrayList lets the loop walk a fixed snapshot of the pool.
			nodeList = new ArrayList<PfmNodeInfoVO>(roundRobinNode.getNodeList());
			// Recovers the org and app from the key: "12_crm" gives 12 and "crm". The org part
			// must parse as an int, and an app code containing '_' would yield only its first
			// segment.
			String[] nodeKeyArr = nodeKey.split("_");
			int orgId = Integer.parseInt(nodeKeyArr[0]);
			String appShortCode = nodeKeyArr[1];
			for (int i = 0; i < nodeList.size(); i++) {
				pfmNodeInfoVO = nodeList.get(i);
				if (pfmNodeInfoVO.getNodeType() != null && !pfmNodeInfoVO.getNodeType().equalsIgnoreCase("META")) {
					try {
						System.out.println("AppShortCode:" + appShortCode);
						System.out.println("OrgId:" + orgId);
						RMIService rmiService = (RMIService) NodeContext.getContext(pfmNodeInfoVO, orgId,
								appShortCode, "rmiService");
						// A node without an rmiService keeps the previous result.
						if (rmiService != null) {
							isAllServicesStarted = rmiService.isAllServiceStarted();
						}
						if (!isAllServicesStarted) {
							break;
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						isAllServicesStarted = false;
						break;
					}
				}
			}
			if (!isAllServicesStarted) {
				break;
			}
		}
		return isAllServicesStarted;
	}

	public static ConcurrentHashMap<String, RoundRobinNode> getInitialnodes() {
		return initialNodes;
	}


	public static PfmNodeInfoVO getNodeInfoVO(String GUID) {
		return nodes.get(GUID);
	}

	public static ConcurrentHashMap<String, PfmNodeInfoVO> getNodes() {
		return nodes;
	}

	

}
