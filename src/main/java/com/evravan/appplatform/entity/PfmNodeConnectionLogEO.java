/*
 * Maps PFM_NODE_CONNECTION_LOG rows, each recording a connection from one node GUID to another
 * with start and end timestamps. Unlike the other entities here, it extends no base class, so it
 * has no inherited columns or accessors.
 */
package com.evravan.appplatform.entity;

import com.evravan.base.type.AppTimestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "PFM_NODE_CONNECTION_LOG")
public final class PfmNodeConnectionLogEO {
	/**
	 * No generator is declared, so the caller must set this String id before persisting.
	 */
	@Id
	@Column(name = "NODE_CONNECTION_LOG_ID")
	private String nodeConnectionLogId;

	@Column(name = "NODE_FROM_GUID")
	private String nodeFromGuid;

	@Column(name = "NODE_TO_GUID")
	private String nodeToGuid;

	/**
	 * AppTimestamp values are read and written through the custom Hibernate type AppTimestampType
	 * named here.
	 */
	@Type(type = "com.evravan.base.type.AppTimestampType")
	@Column(name = "NODE_START_TIME")
	private AppTimestamp nodeStartTime;

	@Type(type = "com.evravan.base.type.AppTimestampType")
	@Column(name = "NODE_END_TIME")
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
