/*
 * Builds lists of scheduler nodes and puts the same node objects into NodeManager's initial nodes,
 * initial members and node members. It pins users in NodeContext, runs one health-check pass of
 * NodeTimerTask, and checks the lists and pins the pass leaves. Ports decide reachability: a port
 * bound and then closed is down, and a held ServerSocket answers. Each test removes its registry
 * keys in finally, and the first also restores the environment property it changes.
 */
package com.evravan.appplatform.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.junit.Test;

import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.constants.BaseConstants;

/**
 * Scheduler failover in the health check: the primary is down, the failover node takes over, and
 * a live node that came back is not lost on the way. A failed node leaves only its own app's lists.
 */
public class NodeTimerTaskTest {

	/**
	 * Entity1 holds the scheduler role, and the status starts as given, R or F.
	 */
	private static PfmNodeInfoVO schNode(String guid, String role, int port, String status) {
		PfmNodeInfoVO node = new PfmNodeInfoVO();
		node.setGUID(guid);
		node.setNodeName(guid);
		node.setNodeType("SCH");
		node.setHostName("localhost");
		node.setPortNumber(port);
		node.setEntity1(role);
		node.setStatus(status);
		return node;
	}

	/**
	 * A new RoundRobinNode on each call, so each registry holds its own list even when the node
	 * objects are shared.
	 */
	private static RoundRobinNode list(PfmNodeInfoVO... nodes) {
		RoundRobinNode robinNode = new RoundRobinNode();
		for (PfmNodeInfoVO node : nodes) {
			robinNode.addNode(node);
		}
		return robinNode;
	}

	@Test
	public void failoverNodeBecomesPrimaryAndUsersLeaveTheDeadNode() throws Exception {
		// Saved so the finally block can restore it.
		String environment = BaseConstants.APPPLATFORM_PROPERTIES.getProperty("environment");
		// Not a production environment: the roles change in memory only.
		BaseConstants.APPPLATFORM_PROPERTIES.setProperty("environment", "T");
		int deadPort;
		try (ServerSocket closed = new ServerSocket(0)) {
			deadPort = closed.getLocalPort();
		}
		// Held open through the pass so both nodes answer.
		try (ServerSocket failoverPort = new ServerSocket(0); ServerSocket thirdPort = new ServerSocket(0)) {
			PfmNodeInfoVO primary = schNode("sch-primary", "PRIMARY", deadPort, "R");
			// The failover node starts marked F, though its port answers.
			PfmNodeInfoVO failover = schNode("sch-failover", "FAILOVER", failoverPort.getLocalPort(), "F");
			PfmNodeInfoVO third = schNode("sch-third", "STANDBY", thirdPort.getLocalPort(), "R");
			NodeManager.getInitialnodes().put("sch", list(primary, failover, third));
			NodeManager.getInitialMembers().put("1_sch", list(primary, failover, third));
			NodeManager.getNodeMembers().put("1_sch", list(primary, failover, third));
			// Two users are pinned to the primary; after the pass, neither pin may point at it.
			NodeContext.getNodeMap().put("1_sch_7", primary);
			NodeContext.getNodeMap().put("1_sch_8", primary);

			new NodeTimerTask(new Timer(true)).run();

			List<PfmNodeInfoVO> members = NodeManager.getNodeMembers().get("1_sch").getNodeList();
			// The dead primary leaves the list, the others keep their order, and the failover node
			// takes the PRIMARY role.
			assertEquals(Arrays.asList(failover, third), members);
			assertEquals("PRIMARY", members.get(0).getEntity1());
			assertEquals("R", members.get(1).getStatus());
			assertFalse(NodeContext.getNodeMap().containsValue(primary));
		} finally {
			BaseConstants.APPPLATFORM_PROPERTIES.setProperty("environment", environment);
			NodeManager.getInitialnodes().remove("sch");
			NodeManager.getInitialMembers().remove("1_sch");
			NodeManager.getNodeMembers().remove("1_sch");
		}
	}

	@Test
	public void aFailedNodeLeavesOnlyItsOwnAppWhoseKeyEndsAnotherAppKey() throws Exception {
		int deadPort;
		try (ServerSocket closed = new ServerSocket(0)) {
			deadPort = closed.getLocalPort();
		}
		try (ServerSocket livePort = new ServerSocket(0)) {
			// As the start does, the app-wide lists hold their own copies of the nodes.
			PfmNodeInfoVO fileNode = schNode("file-node", "STANDBY", deadPort, "F");
			PfmNodeInfoVO profileNode = schNode("profile-node", "STANDBY", livePort.getLocalPort(), "R");
			NodeManager.getInitialnodes().put("file", list(schNode("file-node", "STANDBY", deadPort, "F")));
			NodeManager.getInitialnodes().put("profile", list(schNode("profile-node", "STANDBY", livePort.getLocalPort(), "R")));
			// The member lists hold fileNode and profileNode themselves, so the status read from
			// profileNode after the pass is the one the pass left.
			NodeManager.getInitialMembers().put("1_file", list(fileNode));
			NodeManager.getInitialMembers().put("1_profile", list(profileNode));
			NodeManager.getNodeMembers().put("1_file", list(fileNode));
			NodeManager.getNodeMembers().put("1_profile", list(profileNode));

			new NodeTimerTask(new Timer(true)).run();

			// The dead file node leaves 1_file only; 1_profile ends in file but keeps its live
			// node.
			assertEquals(Collections.emptyList(), NodeManager.getNodeMembers().get("1_file").getNodeList());
			assertEquals(Arrays.asList(profileNode), NodeManager.getNodeMembers().get("1_profile").getNodeList());
			assertEquals("R", profileNode.getStatus());
		} finally {
			for (String app : Arrays.asList("file", "profile")) {
				NodeManager.getInitialnodes().remove(app);
				NodeManager.getInitialMembers().remove("1_" + app);
				NodeManager.getNodeMembers().remove("1_" + app);
			}
		}
	}
}
