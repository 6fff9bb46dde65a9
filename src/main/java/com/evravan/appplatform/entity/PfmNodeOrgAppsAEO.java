/*
 * Maps PFM_NODE_ORG_APPS_A rows, each tying a node, an organization and an application short code
 * to a validity code for that application. The key comes from the custom id generator with
 * NODE_APPS_INFO_ID_SEQ, and the class only stores and returns the values.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "PFM_NODE_ORG_APPS_A")
@Inheritance(strategy = InheritanceType.JOINED)
public class PfmNodeOrgAppsAEO extends AppEO {

	/**
	 * The key column is NODE_APPS_INFO_ID, a name that does not match the table's, so queries and
	 * joins must use that column name.
	 */
	@Id
	@Column(name = "NODE_APPS_INFO_ID")
	@GenericGenerator(name = "UseExistingOrGenerateIdGenerator", strategy = "com.evravan.appplatform.util.UseExistingOrGenerateIdGenerator", parameters = @Parameter(name = "sequence", value = "NODE_APPS_INFO_ID_SEQ"))
	@GeneratedValue(generator = "UseExistingOrGenerateIdGenerator")
	private int nodeAppsInfoId;

	@Column(name = "NODE_ID_P")
	private int nodeIdP;

	/**
	 * getOrgId is not overridden here, unlike in PfmNodeOrgAEO, so the inherited accessor does not
	 * return this column.
	 */
	@Column(name = "ORGANIZATION_ID_S")
	private int organizationIdS;

	@Column(name = "APP_SHORT_CODE")
	private String appShortCode;

	/**
	 * Kept as a plain string; nothing here checks or interprets its content.
	 */
	@Column(name = "APP_VALIDITY_CODE")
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
