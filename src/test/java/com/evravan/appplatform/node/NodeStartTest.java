package com.evravan.appplatform.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Timer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.web.util.ContextListener;
import com.evravan.base.constants.BaseConstants;

/**
 * Starts the node as the web application does (the database loaded by db/create.sh) and calls it
 * over RMI.
 */
public class NodeStartTest {
	private static final ContextListener start = new ContextListener();

	@BeforeClass
	public static void startNode() {
		start.contextInitialized(null);
	}

	@AfterClass
	public static void stopNode() {
		start.contextDestroyed(null);
	}

	@Test
	public void nodeServiceAnswersOverRmiAndRefusesAnUnlicensedApp() throws Exception {
		NodeService nodeService = (NodeService) NodeContext.getContext(1, "web", "nodeService");
		assertFalse(nodeService.isRegistered(1, "clbr"));
		assertTrue(NodeManager.isAllNodesStarted());
	}

	@Test
	public void healthCheckMarksTheReachableNodeLive() {
		new NodeTimerTask(new Timer(true)).run();
		assertEquals("R", NodeManager.getInitialnodes().get("web").getNodeList().get(0).getStatus());
		assertEquals("R", NodeManager.getInitialMembers().get("1_web").getNodeList().get(0).getStatus());
		assertTrue(NodeManager.getNodes().containsKey(BaseConstants.NODE_ID));
	}
}
