/*
 * Records one connection between two nodes, identified by their GUID strings, with start and end
 * timestamps and a String log id.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.type.AppTimestamp;

/**
 * Unlike the sibling VOs, it neither extends AppVO nor implements Serializable. It inherits no
 * shared members and cannot go through Java serialization as it stands.
 */
public final class PfmNodeConnectionLogVO {
	private String nodeConnectionLogId;
	private String nodeFromGuid;
	private String nodeToGuid;
	private AppTimestamp nodeStartTime;
	private AppTimestamp nodeEndTime;

	public String getNodeConnectionLogId() {
		return nodeConnectionLogId;
	}

	public void setNodeConnectionLogId(String nodeConnectionLogId) {
		this.nodeConnectionLogId = nodeConnectionLogId;
	}

	public String getNodeFromGuid() {
		return nodeFromGuid;
	}

	public void setNodeFromGuid(String nodeFromGuid) {
		this.nodeFromGuid = nodeFromGuid;
	}

	public String getNodeToGuid() {
		return nodeToGuid;
	}

	public void setNodeToGuid(String nodeToGuid) {
		this.nodeToGuid = nodeToGuid;
	}

	public AppTimestamp getNodeStartTime() {
		return nodeStartTime;
	}

	public void setNodeStartTime(AppTimestamp nodeStartTime) {
		this.nodeStartTime = nodeStartTime;
	}

	public AppTimestamp getNodeEndTime() {
		return nodeEndTime;
	}

	public void setNodeEndTime(AppTimestamp nodeEndTime) {
		this.nodeEndTime = nodeEndTime;
	}

}
