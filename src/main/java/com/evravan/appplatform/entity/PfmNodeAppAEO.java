/*
 * Maps PFM_NODE_APP_A rows, each pairing a node id with an application short code; the class holds
 * these columns and its key and has no behaviour of its own.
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
@Table(name = "PFM_NODE_APP_A")
@Inheritance(strategy = InheritanceType.JOINED)
public class PfmNodeAppAEO extends AppEO {

	/**
	 * Ids come from the custom generator class named in strategy, which receives NODE_APP_A_ID_SEQ
	 * as its sequence parameter; the rule for assigning the id lives in that class.
	 */
	@Id
	@Column(name = "NODE_APP_A_ID")
	@GenericGenerator(name = "UseExistingOrGenerateIdGenerator", 
	strategy = "com.evravan.appplatform.util.UseExistingOrGenerateIdGenerator", parameters = @Parameter(name = "sequence", value = "NODE_APP_A_ID_SEQ"))
	@GeneratedValue(generator = "UseExistingOrGenerateIdGenerator")
	private int nodeAppAId;

	@Column(name = "NODE_ID_P")
	private int nodeIdP;

	@Column(name = "APP_SHORT_CODE")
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
