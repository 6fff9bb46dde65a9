/*
 * Node bean whose identity is its GUID alone: equals and hashCode both use getGUID(), and every
 * other field, status included, is ignored. Two VOs for one node with different status, host or
 * port are therefore equal. Adding the updated VO to a HashSet that already holds the old one
 * returns false and keeps the old object. The GUID must be set, and it must not change while the
 * VO sits in a hash-based collection, or lookups by hashCode miss it.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * A platform node (row of PFM_NODE_INFO). Sent over RMI and deep-cloned, so it is Serializable.
 * Two instances are equal when their GUIDs are equal.
 */
public class PfmNodeInfoVO extends AppVO implements Serializable {
	private static final long serialVersionUID = 4711206823905781431L;
	private int nodeId;
	private String nodeName;
	private String nodeType;
	private String hostName;
	/**
	 * portNumber is an int and serverPort a String; each has its own setter and neither is derived
	 * from the other.
	 */
	private int portNumber;
	private String serverPort;
	private String isSSLEnabled;

	/**
	 * Runtime state only, not stored: "F" (failed or not yet checked) or "R" (reachable). Starts as
	 * "F" so it is never null, also for a VO rebuilt from an entity.
	 */
	private String status = "F";

	/**
	 * Fifteen free string slots with no meaning or checks in this class.
	 */
	private String entity1;
	private String entity2;
	private String entity3;
	private String entity4;
	private String entity5;
	private String entity6;
	private String entity7;
	private String entity8;
	private String entity9;
	private String entity10;
	private String entity11;
	private String entity12;
	private String entity13;
	private String entity14;
	private String entity15;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getIsSSLEnabled() {
		return isSSLEnabled;
	}

	public void setIsSSLEnabled(String isSSLEnabled) {
		this.isSSLEnabled = isSSLEnabled;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * status plays no part in equals, so setting it never changes which set entry a VO matches.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getEntity1() {
		return entity1;
	}

	public void setEntity1(String entity1) {
		this.entity1 = entity1;
	}

	public String getEntity2() {
		return entity2;
	}

	public void setEntity2(String entity2) {
		this.entity2 = entity2;
	}

	public String getEntity3() {
		return entity3;
	}

	public void setEntity3(String entity3) {
		this.entity3 = entity3;
	}

	public String getEntity4() {
		return entity4;
	}

	public void setEntity4(String entity4) {
		this.entity4 = entity4;
	}

	public String getEntity5() {
		return entity5;
	}

	public void setEntity5(String entity5) {
		this.entity5 = entity5;
	}

	public String getEntity6() {
		return entity6;
	}

	public void setEntity6(String entity6) {
		this.entity6 = entity6;
	}

	public String getEntity7() {
		return entity7;
	}

	public void setEntity7(String entity7) {
		this.entity7 = entity7;
	}

	public String getEntity8() {
		return entity8;
	}

	public void setEntity8(String entity8) {
		this.entity8 = entity8;
	}

	public String getEntity9() {
		return entity9;
	}

	public void setEntity9(String entity9) {
		this.entity9 = entity9;
	}

	public String getEntity10() {
		return entity10;
	}

	public void setEntity10(String entity10) {
		this.entity10 = entity10;
	}

	public String getEntity11() {
		return entity11;
	}

	public void setEntity11(String entity11) {
		this.entity11 = entity11;
	}

	public String getEntity12() {
		return entity12;
	}

	public void setEntity12(String entity12) {
		this.entity12 = entity12;
	}

	public String getEntity13() {
		return entity13;
	}

	public void setEntity13(String entity13) {
		this.entity13 = entity13;
	}

	public String getEntity14() {
		return entity14;
	}

	public void setEntity14(String entity14) {
		this.entity14 = entity14;
	}

	public String getEntity15() {
		return entity15;
	}

	public void setEntity15(String entity15) {
		this.entity15 = entity15;
	}

	/**
	 * Equality by GUID only (nodes are looked up with a VO holding just the GUID).
	 */
	@Override
	public boolean equals(Object object) {
		// The same instance is equal before the GUID is even read.
		if (this == object) {
			return true;
		}
		// Also false for null, since instanceof is false for null; subclasses of PfmNodeInfoVO
		// pass this test.
		if (!(object instanceof PfmNodeInfoVO)) {
			return false;
		}
		// Needs a non-null GUID on this instance, or getGUID().equals throws NullPointerException;
		// a null GUID on the other VO just gives false.
		return getGUID().equals(((PfmNodeInfoVO) object).getGUID());
	}

	@Override
	public int hashCode() {
		// Matches equals: equal GUIDs give equal hash codes, so VOs with one GUID land in one hash
		// bucket. A null GUID throws here too.
		return getGUID().hashCode();
	}
}
