/*
 * Checks node reachability app by app and keeps the shared node lists in step with it. For each
 * app key in initialNodes it opens a TCP socket to each node, sets unreachable nodes to status "F"
 * and recovered ones back to "R", and updates the connection records and the GUID-keyed nodes map
 * through PfmNodeInfoHandler. The nodes still reachable, plus that app's pending nodes, then drive
 * a sync of each org member list in initialMembers. Missing nodes are dropped there, and a lost
 * primary scheduler node is swapped with its failover; rebuilt lists are stored in nodeMembers.
 * Each run ends by scheduling a new task on a new Timer.
 */
package com.evravan.appplatform.node;

import com.evravan.appplatform.contract.SchedulerSchedulingContract;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.handler.PfmNodeInfoHandler;
import com.evravan.appplatform.util.TimedHashMap;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.util.CollectionUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class NodeTimerTask extends TimerTask {
    /** Logger object to display log statements**/
    private static final BaseLogger logger = BaseLogger.getLogger(NodeTimerTask.class);
    /**
     * The Timer running this task; run cancels it at the end and replaces it, so every run holds a
     * different Timer.
     */
    private Timer timer = null;

    public NodeTimerTask(Timer timer) {
	this.timer = timer;
    }

    @Override
    public void run() {
	// Shared maps from NodeManager: initialNodes is keyed by app key, initialMembers and
	// nodeMembers by "orgId_appKey", and nodes by node GUID. Status changes below alter the
	// PfmNodeInfoVO objects themselves, so every map holding them sees the change.
	Map<String, RoundRobinNode> nodeMembers = NodeManager.getNodeMembers();
	Map<String, RoundRobinNode> initialMembers = NodeManager.getInitialMembers();
	Map<String, RoundRobinNode> initialNodes = NodeManager.getInitialnodes();
	Map<String, PfmNodeInfoVO> nodes = NodeManager.getNodes();

	RoundRobinNode roundRobinNode = null;
	List<PfmNodeInfoVO> nodeInfoList = null;
	Socket socket = null;
	TimedHashMap<String, PfmNodeInfoVO> userMap = NodeContext.getNodeMap();
	Iterator<String> keyIterator = initialNodes.keySet().iterator();
	String nodeKey = null;
	List<PfmNodeInfoVO> nodeList = null;
	PfmNodeInfoVO pfmNodeInfoVO = null;
	boolean hasNodeInfoListChanged = false;
	PfmNodeInfoHandler nodeInfoHandler = new PfmNodeInfoHandler();

	String mode = BaseConstants.MODE;
	String hostName = "";

	while (keyIterator.hasNext()) {
		
	    hasNodeInfoListChanged = false;
	    nodeKey = keyIterator.next();
	    logger.info("{" + BaseConstants.NODE_NAME + "}Inside appwise node availability check... Node Key (appshortcode) :" + nodeKey);
	    roundRobinNode = initialNodes.get(nodeKey);

	    logger.info("{" + BaseConstants.NODE_NAME + "}Inside appwise node availability check...: roundRobinNode for the key(" + nodeKey + ") :::"
		    + roundRobinNode);
	    // Two copies are made: nodeList is walked by index while failed nodes are removed from
	    // nodeInfoList, so removals never shift the loop. The list held by initialNodes is never
	    // replaced here; nodeInfoList only serves as the reachable set for the member sync below.
	    nodeInfoList = new ArrayList<PfmNodeInfoVO>(10);
	    nodeInfoList.addAll(roundRobinNode.getNodeList());
	    nodeList = new ArrayList<PfmNodeInfoVO>();
	    nodeList.addAll(nodeInfoList);
	    logger.info("{" + BaseConstants.NODE_NAME + "}Inside appwise node availability check...: nodeInfoList size for the key(" + nodeKey + ") :::"
		    + nodeInfoList.size());
	    // Probe each node; unreachable nodes are marked failed and dropped from the list
	    for (int i = 0; i < nodeList.size(); i++) {
		pfmNodeInfoVO = nodeList.get(i);
		try {
		    // In mode "S" every node is probed on localhost, still on its own port.
		    hostName = (mode.equals("S")) ? "localhost" : pfmNodeInfoVO.getHostName();
			// A WEB node is probed on the port parsed from entity1, so entity1 must hold a number.
			// A NumberFormatException is not an IOException, so it is not caught here and leaves
			// run.
			if(pfmNodeInfoVO.getNodeType().equals("WEB")) {
				socket = new Socket(hostName, Integer.parseInt(pfmNodeInfoVO.getEntity1()));	
			} else
			{
				socket = new Socket(hostName, pfmNodeInfoVO.getPortNumber());
			}
		    socket.close();
		    // A successful connect to a node marked "F" means it has recovered. It is put back
		    // into the nodes map and its connection is logged, except when the node is this
		    // process itself, and it is marked "R" again.
		    if (pfmNodeInfoVO.getStatus().equals("F")) {
				logger.info("{" + BaseConstants.NODE_NAME + "}" + pfmNodeInfoVO.getGUID() + " : " + pfmNodeInfoVO + " : " + pfmNodeInfoVO.getStatus());
				if (!BaseConstants.NODE_ID.equals(pfmNodeInfoVO.getGUID())) {
				    nodeInfoHandler.logNodeConnectionInfo(BaseConstants.NODE_ID, pfmNodeInfoVO.getGUID());
				    nodes.put(pfmNodeInfoVO.getGUID(), pfmNodeInfoVO);
				}
				pfmNodeInfoVO.setStatus("R");
				logger.info("NodeInfoList size: {" + BaseConstants.NODE_NAME + "}" + nodeInfoList.size() + "\t" + "NodeType:" + pfmNodeInfoVO.getNodeType());
				hasNodeInfoListChanged = true;
		    }

		} catch (IOException e) {
		    try {
				// Only the first failure, while the status is not yet "F", updates the connection
				// record and removes the node from the nodes map. Later failed probes only drop it
				// from the list again.
				if (!pfmNodeInfoVO.getStatus().equals("F")) {
		    	nodeInfoHandler.updateNodeConnectionInfo(BaseConstants.NODE_ID, pfmNodeInfoVO.getGUID());
					nodes.remove(pfmNodeInfoVO.getGUID());
				}
		    } catch (AppException e1) {
		    	e1.printStackTrace();
				logger.error(e1);
		    }
		    pfmNodeInfoVO.setStatus("F");
		    logger.info("Before removing node info from node info list from {" + BaseConstants.NODE_NAME + "}" + nodeInfoList.size());
		    nodeInfoList.remove(pfmNodeInfoVO);
		    logger.info("After removing node info from node info list from {" + BaseConstants.NODE_NAME + "}" + nodeInfoList.size());
		    hasNodeInfoListChanged = true;
		    logger.info(e.getMessage());
		    logger.info("Node(" + pfmNodeInfoVO.getNodeName() + ") Removed from Map in {" + BaseConstants.NODE_NAME + "}");
		}
		finally {
		    socket = null;
		}
	    }

	    roundRobinNode = initialNodes.get(nodeKey);

	    logger.info("{" + BaseConstants.NODE_NAME + "} : roundRobinNode tempNode List size for the node key (" + nodeKey + ") : "
		    + roundRobinNode.getTempNodeList().size());
	    // Pending nodes are added after probing, so they join the reachable set without a probe
	    // this round, and the pending list is emptied.
	    if (roundRobinNode.getTempNodeList().size() > 0) {
	    	
			nodeInfoList.addAll(roundRobinNode.getTempNodeList());
			roundRobinNode.reInitializeTempList();
			hasNodeInfoListChanged = true;
	    }

	    logger.info("{" + BaseConstants.NODE_NAME + "} : hasNodeInfoListChanged for the node key (" + nodeKey + ") : " + hasNodeInfoListChanged);
	    if (hasNodeInfoListChanged) {
			String tempKey = nodeKey;
			// Member keys are "orgId_" followed by the app key, so matching the part after the first
			// underscore exactly finds every member of this app and of no other. tempKey exists
			// because the lambda needs an effectively final variable.
			Set<String> keySet = initialMembers.keySet().stream().filter(s -> s.substring(s.indexOf("_") + 1).equals(tempKey)).collect(Collectors.toSet());
			
			logger.info("{" + BaseConstants.NODE_NAME + "} Inside setting live node/new node of the app (" + nodeKey + ") : keySet : " + keySet);
			for (String key : keySet) {
			    // The flag is reused per member key, so a member's list is rebuilt only when its
			    // own nodes or pending nodes changed.
			    hasNodeInfoListChanged = false;
			    RoundRobinNode initialRobinNode = initialMembers.get(key);
			    logger.info(" key (" + key + ") in {" + BaseConstants.NODE_NAME + "} : initialRobinNode : " + initialRobinNode);
			    List<PfmNodeInfoVO> initNodeInfoList = new ArrayList<PfmNodeInfoVO>(10);
			    initNodeInfoList.addAll(initialRobinNode.getNodeList());
			    List<PfmNodeInfoVO> initNodeList = new ArrayList<PfmNodeInfoVO>();
			    initNodeList.addAll(initNodeInfoList);
			    logger.info(" key (" + key + ") in {" + BaseConstants.NODE_NAME + "} : initNodeList size : " + initNodeList.size());
			    // Sync member nodes with the live list; missing nodes are marked failed and removed
			    for (int i = 0; i < initNodeList.size(); i++) {
			    	pfmNodeInfoVO = initNodeList.get(i);
			    	// A member node counts as live if an equal object is in the reachable set. If
			    	// it was marked "F", it is marked "R" again.
			    	if (nodeInfoList.contains(pfmNodeInfoVO)) {
					     logger.info("{" + BaseConstants.NODE_NAME + "} NodeInfoList size:" + initNodeInfoList.size() + "\t" + "NodeType:" + pfmNodeInfoVO.getNodeType());
				    
					    if (pfmNodeInfoVO.getStatus().equals("F")) {
								pfmNodeInfoVO.setStatus("R");
								hasNodeInfoListChanged = true;
						    }
			    	} else {
					    // Promote the failover scheduler node when the primary one is gone
					    if (pfmNodeInfoVO.getNodeType().equals("SCH") && pfmNodeInfoVO.getEntity1().equals("PRIMARY") && initNodeList.size() > 1) {
							Properties appPlatform = BaseConstants.APPPLATFORM_PROPERTIES;
							String environment = appPlatform.getProperty("environment");
							String nodeType = appPlatform.getProperty("node_type");
							try {
								// failOverIndex below is only logged and not used to pick the
								// node.
								PfmNodeInfoVO failOverNode = (PfmNodeInfoVO) new CollectionUtils().filterUniqueObject(initNodeList, "entity1", "FAILOVER");
								logger.info("Failover Node:" + failOverNode + "{ " + BaseConstants.NODE_NAME + " }");
								logger.info("NodeList Size:" + initNodeList.size() + "{ " + BaseConstants.NODE_NAME + " }");
								int failOverIndex = CollectionUtils.getIndex(initNodeList,failOverNode);
								logger.info("Failover Node Index :" + failOverIndex + "{ " + BaseConstants.NODE_NAME + " }");
								// The org id is the part of the member key before the first
								// underscore, e.g. "12_sch" gives 12.
								int orgId = Integer.parseInt(key.split("_")[0]);
								// The primary is relabelled FAILOVER and the failover PRIMARY in
								// memory in every case. The stored records are updated only when
								// the environment property is missing or "P" and node_type is not
								// "SCH".
								pfmNodeInfoVO.setEntity1("FAILOVER");
								logger.info("ENVIRONMENT:" + environment + " { " + BaseConstants.NODE_NAME + " }");
								if ((environment == null || environment.equals("P")) && (!"SCH".equals(nodeType))) {
							    // Changing primary node as failover node
							    nodeInfoHandler.updateNodeInfo(pfmNodeInfoVO, orgId);
							    logger.info("After updating primary node as failover node { " + BaseConstants.NODE_NAME + " }");
								}
								logger.info("Size of the tempNodeList: " + initNodeInfoList.size() + "{ " + BaseConstants.NODE_NAME + " }");

								logger.info("Changing Failover Node as Primary node process started.{ " + BaseConstants.NODE_NAME + " }");
								failOverNode.setEntity1("PRIMARY");
								if ((environment == null || environment.equals("P")) && (!"SCH".equals(nodeType))) {
								    failOverNode = nodeInfoHandler.updateNodeInfo(failOverNode, orgId);
								    logger.info("After updating failover node as primary, the size of the nodeInfoList is " + initNodeInfoList.size() + "{ " + BaseConstants.NODE_NAME + " }");
								}
								// The object returned by updateNodeInfo replaces the equal entry
								// in the member list, so the rebuilt list holds the updated
								// record.
								initNodeInfoList.set(initNodeInfoList.indexOf(failOverNode), failOverNode);
								logger.info("Adding the failOVer node to the list, the size of the tempNodeList is " + initNodeInfoList.size() + "{ " + BaseConstants.NODE_NAME + " }");
								logger.info("Changing Failover Node as Primary node completed. { " + BaseConstants.NODE_NAME + " }");
								// Schedulers are started only by the process whose NODE_ID is the
								// promoted node's GUID, so the other nodes running this task do
								// not start them.
								if (BaseConstants.NODE_ID.equals(failOverNode.getGUID())) {
								    SchedulerSchedulingContract scheduler = null;
								    logger.info("Before calling the scheduler contract from {" + BaseConstants.NODE_NAME + "}");
								    scheduler = (SchedulerSchedulingContract) NodeContext.getContext(failOverNode, orgId, "sch", "schedulerSchedulingContract");
								    logger.info("After calling the scheduler contract from {" + BaseConstants.NODE_NAME + "}");
								    logger.info("Before calling startAllSchedulers from {" + BaseConstants.NODE_NAME + "}");
								    scheduler.startAllSchedulers(nodeInfoHandler.getNodeOrgAppsAVO(failOverNode.getGUID()));
								    logger.info("After calling startAllSchedulers from {" + BaseConstants.NODE_NAME + "}");
								}
							} catch (NumberFormatException e) {
								logger.error(e);
							} catch (ClassNotFoundException e) {
								logger.error(e);
							} catch (AppException e) {
							    logger.error(e);
							} catch (BaseException e) {
								logger.error(e);
								e.printStackTrace();
							} catch (Exception e) {
								logger.error(e);
								e.printStackTrace();
							}
							logger.info("Inside fail over node of scheduler handling part in {" + BaseConstants.NODE_NAME + "}");
					    }
							// Runs for every member node missing from the reachable set, including
							// a primary whose swap failed.
							pfmNodeInfoVO.setStatus("F");
							logger.info("Before removing userMap from {" + BaseConstants.NODE_NAME + "}");
							// Removes every entry in the TimedHashMap whose value equals the
							// failed node, so no key still maps to it.
							if (userMap.values() != null) userMap.values().removeAll(Collections.singleton(pfmNodeInfoVO));
							logger.info("After removing userMap from {" + BaseConstants.NODE_NAME + "}");
							logger.info("Before removing node info from node info list from {" + BaseConstants.NODE_NAME + "}" + initNodeInfoList.size());
							initNodeInfoList.remove(pfmNodeInfoVO);
							logger.info("After removing node info from node info list from {" + BaseConstants.NODE_NAME + "}" + initNodeInfoList.size());
							hasNodeInfoListChanged = true;
							logger.info("Node(" + pfmNodeInfoVO.getNodeName() + ") Removed from Map in {" + BaseConstants.NODE_NAME + "}");
					} // end remove failed node
			    } // end member node loop
			
			// Pending new nodes are read from nodeMembers under the member key, and the rebuilt list
			// is stored back into that same object.
			roundRobinNode = nodeMembers.get(key);
			logger.info("Inside NodeTimerTask  Node key (" + key + ") before checking new node availability in {" + BaseConstants.NODE_NAME + "}");
			// Pending nodes already in the member list are skipped, so duplicates are not added.
			// The pending list is emptied afterwards.
			if (roundRobinNode.getTempNodeList().size() > 0) {
				logger.info("{" + BaseConstants.NODE_NAME + "} inside adding newNode of key (" + key + "), temp node list size is (" + roundRobinNode.getTempNodeList().size() + ") ");
				for (PfmNodeInfoVO nodeInfo : roundRobinNode.getTempNodeList()) {
				    if (!initNodeInfoList.contains(nodeInfo)) {
						logger.info("Inside NodeTimerTask Adding new node in init nodeInfolist " + nodeInfo.getNodeName() + "::: node type ::: " + nodeInfo.getNodeType() + "{" + BaseConstants.NODE_NAME + "} ");
						initNodeInfoList.add(nodeInfo);
				    }
				}
				
				roundRobinNode.reInitializeTempList();
				hasNodeInfoListChanged = true;
			}
			logger.info("Inside NodeTimerTask Node key (" + key + ") hasNodeInfoListChanged (" + hasNodeInfoListChanged + "){" + BaseConstants.NODE_NAME + "}");
				// setNodeList also resets the iterator, so round-robin picks for this member start
				// again from the head of the rebuilt list.
				if (hasNodeInfoListChanged) {
					roundRobinNode.setNodeList(initNodeInfoList);
					nodeMembers.put(key, roundRobinNode);
					
				}
			} // member key loop
			
	    } // node key changed	
	}
	// Cancelling from inside this task makes this run the timer's last. A new Timer then runs a
	// new task 500 ms after this run ends, so checks repeat without overlapping.
	timer.cancel();
	timer.purge();
	timer = new Timer();
	NodeTimerTask nodeTimerTask = new NodeTimerTask(timer);
	timer.schedule(nodeTimerTask, 500);
    }
}
