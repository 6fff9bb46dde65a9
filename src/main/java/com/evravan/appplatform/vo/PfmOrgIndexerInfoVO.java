/*
 * Plain serializable holder for one organization's indexer settings; each field is read and
 * written only through its getter and setter, which store values as given with no checks, so an
 * unset int reads 0 and an unset string reads null.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * Indexer (search cluster) details of an organization.
 */
public class PfmOrgIndexerInfoVO extends AppVO implements Serializable {
	/**
	 * Fixed value, so a stream written before a field change can still be read; changing it makes
	 * earlier serialized copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -7964301525716329450L;
	private int orgIndexInfoId;
	private int organizationId;
	private String clusterName;
	private String hostName;
	/**
	 * No range check here; any int, including 0 or a negative, is kept as set.
	 */
	private int portNumber;
	private String indexName;
	private String indexerType;

	public int getOrgIndexInfoId() {
		return orgIndexInfoId;
	}

	public void setOrgIndexInfoId(int orgIndexInfoId) {
		this.orgIndexInfoId = orgIndexInfoId;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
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

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexerType() {
		return indexerType;
	}

	public void setIndexerType(String indexerType) {
		this.indexerType = indexerType;
	}
}
