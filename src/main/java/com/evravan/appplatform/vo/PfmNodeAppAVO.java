/*
 * Stores one pairing of a node id with an application short code, plus the pairing's own id, as
 * plain accessors on an AppVO subclass.
 */
package com.evravan.appplatform.vo;

public class PfmNodeAppAVO extends AppVO {

	private static final long serialVersionUID = 5136424932340005296L;

	private int nodeAppAId;
	private int nodeIdP;
	private String appShortCode;

	public int getNodeAppAId() {
		return nodeAppAId;
	}

	public void setNodeAppAId(int nodeAppAId) {
		this.nodeAppAId = nodeAppAId;
	}

	public int getNodeIdP() {
		return nodeIdP;
	}

	public void setNodeIdP(int nodeIdP) {
		this.nodeIdP = nodeIdP;
	}

	public String getAppShortCode() {
		return appShortCode;
	}

	public void setAppShortCode(String appShortCode) {
		this.appShortCode = appShortCode;
	}

}
