/*
 * Starts the node once for the class through the web application's ContextListener and stops it
 * afterwards. The tests work against the node registries kept in NodeManager and NodeContext, and
 * against the NodeService reached through NodeContext. Tests that add members, pins or keys to
 * those shared registries remove them in finally blocks, so later tests see the started state.
 */
package com.evravan.appplatform.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.dao.PfmNodeInfoDAO;
import com.evravan.appplatform.util.JmsUtils;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.appplatform.vo.PfmOrgJmsInfoVO;
import com.evravan.appplatform.web.util.ContextListener;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;

/**
 * Starts the node as the web application does (the database loaded by db/create.sh) and calls it
 * over RMI.
 */
public class NodeStartTest {
	/**
	 * One listener both starts and stops the node.
	 */
	private static final ContextListener start = new ContextListener();

	@BeforeClass
	public static void startNode() {
		// Called with no servlet context.
		start.contextInitialized(null);
	}

	@AfterClass
	public static void stopNode() {
		start.contextDestroyed(null);
	}

	@Test
	public void nodeServiceAnswersOverRmiAndRefusesAnUnlicensedApp() throws Exception {
		NodeService nodeService = (NodeService) NodeContext.getContext(1, "web", "nodeService");
		// The app clbr is not registered for organisation 1.
		assertFalse(nodeService.isRegistered(1, "clbr"));
		assertTrue(NodeManager.isAllNodesStarted());
	}

	@Test
	public void unknownNodeHasNoAssignments() throws Exception {
		// An unknown node gives an empty result, not an error.
		assertTrue(new PfmNodeInfoDAO().getNodeOrgAppsAEO("no-such-node").isEmpty());
	}

	@Test
	public void nodeServicePinsUsersAndAddsAnOrganisation() throws Exception {
		NodeService nodeService = (NodeService) NodeContext.getContext(1, "web", "nodeService");
		PfmNodeInfoVO thisNode = NodeManager.getNodeInfoVO(BaseConstants.NODE_ID);
		// The pin key joins the first number, the app and the second number, so 1, clbr and 7 give
		// 1_clbr_7; removeNode(7) drops it again.
		nodeService.addNodeInNodeMap(thisNode, 1, 7, "clbr");
		assertEquals(thisNode, NodeContext.getNodeMap().get("1_clbr_7"));
		nodeService.removeNode(7);
		assertFalse(NodeContext.getNodeMap().containsKey("1_clbr_7"));

		PfmOrgJmsInfoVO jmsInfo = new PfmOrgJmsInfoVO();
		jmsInfo.setOrganizationId(2);
		jmsInfo.setQueueName("org2.queue");
		nodeService.addOrgJmsInfo(Collections.singletonList(jmsInfo));
		assertEquals("org2.queue", JmsUtils.getOrgJmsInfoVO(2).get(0).getQueueName());

		Map<String, Object> dbInfo = new HashMap<String, Object>();
		dbInfo.put(DatabaseUtilities.ORG_ID, 3);
		// Organisation 3 gets a connection to organisation 1's database, which is enough to show
		// the connection was registered.
		dbInfo.put(DatabaseUtilities.URL, BaseConstants.getOrgDatabaseUrl(1));
		dbInfo.put(DatabaseUtilities.USER_NAME, BaseConstants.DB_USER);
		dbInfo.put(DatabaseUtilities.PASSWORD, BaseConstants.DB_PASSWORD);
		dbInfo.put(DatabaseUtilities.DRIVER_CLASS, BaseConstants.DB_DRIVER);
		nodeService.addDataBaseConnection(dbInfo);
		try (Connection connection = DatabaseUtilities.getDBConnection(3)) {
			// Checked within 5 seconds.
			assertTrue(connection.isValid(5));
		}
	}

	@Test
	public void allNodesStartedWhenTheFirstKeyHoldsOnlyAMetaNode() {
		PfmNodeInfoVO metaNode = new PfmNodeInfoVO();
		metaNode.setGUID("meta-node");
		metaNode.setNodeType("META");
		RoundRobinNode metaMembers = new RoundRobinNode();
		metaMembers.addNode(metaNode);
		// An org key that the registry walks before the seeded ones.
		String metaKey = null;
		// The map's iteration order is not set by insertion, so org IDs are tried until one key
		// comes first; each key that doesn't is taken out again, and 1000 bounds the search.
		for (int orgId = 2; metaKey == null && orgId < 1000; orgId++) {
			NodeManager.getInitialMembers().put(orgId + "_meta", metaMembers);
			if (NodeManager.getInitialMembers().keySet().iterator().next().equals(orgId + "_meta")) {
				metaKey = orgId + "_meta";
			} else {
				NodeManager.getInitialMembers().remove(orgId + "_meta");
			}
		}
		assertNotNull(metaKey);
		try {
			assertTrue(NodeManager.isAllNodesStarted());
		} finally {
			// Removed even on failure, so later tests walk only the seeded keys.
			NodeManager.getInitialMembers().remove(metaKey);
		}
	}

	@Test
	public void aPeerWebNodeThatIsDownDoesNotFailTheUsersFirstLookup() throws Exception {
		int deadPort;
		// Binding and closing at once leaves a port nothing listens on, so the peer is down.
		try (ServerSocket closed = new ServerSocket(0)) {
			deadPort = closed.getLocalPort();
		}
		PfmNodeInfoVO peer = new PfmNodeInfoVO();
		peer.setGUID("peer-web-node");
		peer.setNodeName("peer-web-node");
		peer.setNodeType("WEB");
		peer.setHostName("localhost");
		peer.setEntity1(String.valueOf(deadPort));
		RoundRobinNode webMembers = NodeManager.getNodeMembers().get("1_web");
		webMembers.addNode(peer);
		try {
			// The first lookup for user 7 of clbr still lands on this node, though the down peer
			// is in the list it chooses from.
			assertEquals(BaseConstants.NODE_ID, NodeContext.getNodeInfoVO(1, 7, "clbr").getGUID());
		} finally {
			// The lookup may already have dropped the unreachable peer, so it is removed only if
			// it is still there.
			if (webMembers.get(peer.getGUID()) != null) {
				webMembers.remove(peer.getGUID());
			}
			// Drops the pin the lookup made, so other tests start without it.
			NodeContext.getNodeMap().remove("1_clbr_7");
		}
	}

	@Test
	public void healthCheckMarksTheReachableNodeLive() {
		// Runs one health check on this thread; the daemon timer is never scheduled here.
		new NodeTimerTask(new Timer(true)).run();
		assertEquals("R", NodeManager.getInitialnodes().get("web").getNodeList().get(0).getStatus());
		assertEquals("R", NodeManager.getInitialMembers().get("1_web").getNodeList().get(0).getStatus());
		// The live node ends up in the nodes map under its own ID.
		assertTrue(NodeManager.getNodes().containsKey(BaseConstants.NODE_ID));
	}
}
