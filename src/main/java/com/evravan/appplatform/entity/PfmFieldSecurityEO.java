/*
 * Maps a PFM_FIELD_SECURITY row that records, for one field and one role, whether the field is
 * visible and whether it is read-only, along with the AppEO audit columns. Both flags are strings
 * rather than booleans, so callers compare them against whatever values the table holds.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * @purpose : Entity class for PFM_FIELD_SECURITY table
 *
 */
@Entity
@Table(name = "PFM_FIELD_SECURITY")
public final class PfmFieldSecurityEO extends AppEO {

	/**
	 * The provider assigns the id from FIELD_SECURITY_ID_SEQ on persist.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "FIELD_SECURITY_ID_SEQ")
	@Column(name = "FIELD_SECURITY_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int fieldSecurityId;

	@Column(name = "FIELD_ID")
	private int fieldId;

	@Column(name = "ROLE_ID")
	private int roleId;

	/**
	 * Stored as given; this class does not restrict the flag to particular values.
	 */
	@Column(name = "IS_VISIBLE")
	private String isVisible;

	@Column(name = "IS_READ_ONLY")
	private String isReadOnly;

	public int getFieldSecurityId() {
		return fieldSecurityId;
	}

	public void setFieldSecurityId(int fieldSecurityId) {
		this.fieldSecurityId = fieldSecurityId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}

	public String getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(String isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

}
