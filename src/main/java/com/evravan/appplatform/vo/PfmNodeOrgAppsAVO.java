/*
 * Holds one combination of node, organization and application, with a validity code for that
 * application, keyed by its own info id.
 */
package com.evravan.appplatform.vo;

public class PfmNodeOrgAppsAVO 	extends AppVO{

	private static final long serialVersionUID = -170399302204931073L;
	
	private int nodeAppsInfoId;
	private int nodeIdP;
	/**
	 * An int, so an unset value reads as 0 rather than null.
	 */
	private int organizationIdS;
	private String appShortCode;
	/**
	 * Stored as free text; this class enforces no set of allowed codes.
	 */
	private String appValidityCode;

	public int getNodeAppsInfoId() {
		return nodeAppsInfoId;
	}
	public void setNodeAppsInfoId(int nodeAppsInfoId) {
		this.nodeAppsInfoId = nodeAppsInfoId;
	}
	public int getNodeIdP() {
		return nodeIdP;
	}
	public void setNodeIdP(int nodeIdP) {
		this.nodeIdP = nodeIdP;
	}
	public int getOrganizationIdS() {
		return organizationIdS;
	}
	public void setOrganizationIdS(int organizationIdS) {
		this.organizationIdS = organizationIdS;
	}
	public String getAppShortCode() {
		return appShortCode;
	}
	public void setAppShortCode(String appShortCode) {
		this.appShortCode = appShortCode;
	}
	public String getAppValidityCode() {
		return appValidityCode;
	}
	public void setAppValidityCode(String appValidityCode) {
		this.appValidityCode = appValidityCode;
	}


	
}
