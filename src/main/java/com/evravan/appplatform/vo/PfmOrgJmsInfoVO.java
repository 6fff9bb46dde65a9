/*
 * Plain serializable holder for one organization's JMS connection settings, filled and read field
 * by field through getters and setters that store values unchanged, so an unset int reads 0 and an
 * unset string reads null.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * JMS connection details of an organization. Sent over RMI.
 */
public class PfmOrgJmsInfoVO extends AppVO implements Serializable {
	/**
	 * Kept constant so both RMI ends agree on the class version; a mismatch makes deserialization
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3309761488012935526L;
	private int orgJmsInfoId;
	private int organizationId;
	private String hostName;
	private int portNumber;
	private String queueName;
	private String userName;
	/**
	 * Not transient, so it travels with the object whenever it is serialized.
	 */
	private String password;

	public int getOrgJmsInfoId() {
		return orgJmsInfoId;
	}

	public void setOrgJmsInfoId(int orgJmsInfoId) {
		this.orgJmsInfoId = orgJmsInfoId;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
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

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
