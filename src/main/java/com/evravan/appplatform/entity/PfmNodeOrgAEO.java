/*
 * Maps PFM_NODE_ORG_A rows, each linking a node id to an organization id, with a key from the
 * custom id generator fed NODE_ORG_A_ID_SEQ.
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
@Table(name = "PFM_NODE_ORG_A")
@Inheritance(strategy = InheritanceType.JOINED)
public class PfmNodeOrgAEO extends AppEO {

	@Id
	@Column(name = "NODE_ORG_A_ID")
	@GenericGenerator(name = "UseExistingOrGenerateIdGenerator", strategy = "com.evravan.appplatform.util.UseExistingOrGenerateIdGenerator", parameters = @Parameter(name = "sequence", value = "NODE_ORG_A_ID_SEQ"))
	@GeneratedValue(generator = "UseExistingOrGenerateIdGenerator")
	private int nodeOrgAId;

	@Column(name = "NODE_ID_P")
	private int nodeIdP;

	/**
	 * Stored in ORG_ID_S; because of the overrides below, this is the value seen by any code that
	 * uses the inherited org-id accessors on this entity.
	 */
	@Column(name = "ORG_ID_S")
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
	 * Overrides the supertype accessor so that org-id reads and writes use this entity's ORG_ID_S
	 * field rather than any state the supertype holds.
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
