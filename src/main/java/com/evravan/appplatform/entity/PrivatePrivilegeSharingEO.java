/*
 * Maps a row keyed by a privilege name. The row holds that name, a display name, and two text
 * flags, one for the receiver and one for the giver.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class PrivatePrivilegeSharingEO extends AppEO{
	/**
	 * The name is the primary key and has no generator, so it must be set before the entity is
	 * persisted. Two entries with the same name map to the same row.
	 */
	@Id
	@Column(name = "privatePrivilegeName")
	private String privatePrivilegeName;
	/**
	 * Both flags are plain strings stored as given, and nothing here limits their values.
	 */
	@Column(name = "receiverHasPrivilege")
	private String receiverHasPrivilege;
	@Column(name = "giverCanControlPrivilege")
	private String giverCanControlPrivilege;
	@Column(name = "privatePrivilegeDisplayName")
	private String privatePrivilegeDisplayName;

	public String getPrivatePrivilegeName() {
		return this.privatePrivilegeName;
	}

	public void setPrivatePrivilegeName(final String privatePrivilegeName) {
		this.privatePrivilegeName = privatePrivilegeName;
	}

	public String getReceiverHasPrivilege() {
		return this.receiverHasPrivilege;
	}

	public void setReceiverHasPrivilege(final String receiverHasPrivilege) {
		this.receiverHasPrivilege = receiverHasPrivilege;
	}

	public String getGiverCanControlPrivilege() {
		return this.giverCanControlPrivilege;
	}

	public void setGiverCanControlPrivilege(
			final String giverCanControlPrivilege) {
		this.giverCanControlPrivilege = giverCanControlPrivilege;
	}

	public String getPrivatePrivilegeDisplayName() {
		return privatePrivilegeDisplayName;
	}

	public void setPrivatePrivilegeDisplayName(
			String privatePrivilegeDisplayName) {
		this.privatePrivilegeDisplayName = privatePrivilegeDisplayName;
	}

}
