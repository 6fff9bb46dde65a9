/*
 * Records, for one field and one role, whether the field is visible and whether it is read-only,
 * with AppVO adding the GUID and audit data. Both flags are Strings stored as given; nothing here
 * limits them to particular values.
 */
package com.evravan.appplatform.vo;

public final class PfmFieldSecurityVO extends AppVO {
	private static final long serialVersionUID = -4381752055470379346L;
	private int fieldSecurityId;
	private int fieldId;
	private int roleId;
	private String isVisible;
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
