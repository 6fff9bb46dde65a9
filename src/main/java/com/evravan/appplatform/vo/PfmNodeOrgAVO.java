/*
 * Links a node id to an organization id, with its own record id.
 */
package com.evravan.appplatform.vo;

public class PfmNodeOrgAVO extends AppVO {

	private static final long serialVersionUID = -225430963923278143L;

	private int nodeOrgAId;
	private int nodeIdP;
	private int orgId;

	public int getNodeOrgAId() {
		return nodeOrgAId;
	}

	public void setNodeOrgAId(int nodeOrgAId) {
		this.nodeOrgAId = nodeOrgAId;
	}

	public int getNodeIdP() {
		return nodeIdP;
	}

	public void setNodeIdP(int nodeIdP) {
		this.nodeIdP = nodeIdP;
	}

	/**
	 * Overrides the AppVO accessor, so reading the org id through an AppVO reference returns this
	 * class's own orgId field.
	 */
	@Override
	public int getOrgId() {
		return orgId;
	}

	@Override
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

}
