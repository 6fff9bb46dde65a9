/*
 * Holds one record's privilege values, the canCreate, canRead, canUpdate, canDelete and canShare
 * flags plus objlpPrivatePrivilege and reclpPrivatePrivilege, each tied by @EntityProperty to a
 * column named exactly like its field.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.annotation.EntityProperty;

public class RecordPrivilegeVO extends AppVO {
	private static final long serialVersionUID = 6876071675068797565L;

	/**
	 * Column names are written out in the annotations, so renaming a field leaves its mapped
	 * column unchanged unless the annotation is edited too.
	 */
	@EntityProperty(columnName = "recordGUID")
	private int recordGUID;

	/**
	 * The flags are Strings, not booleans, and no accessor checks or converts them; whatever is
	 * set is returned unchanged.
	 */
	@EntityProperty(columnName = "canCreate")
	private String canCreate;

	@EntityProperty(columnName = "canRead")
	private String canRead;

	@EntityProperty(columnName = "canUpdate")
	private String canUpdate;

	@EntityProperty(columnName = "canDelete")
	private String canDelete;

	@EntityProperty(columnName = "canShare")
	private String canShare;

	/**
	 * Kept as plain strings like the flags above; this class gives them no meaning of its own.
	 */
	@EntityProperty(columnName = "objlpPrivatePrivilege")
	private String objlpPrivatePrivilege;

	@EntityProperty(columnName = "reclpPrivatePrivilege")
	private String reclpPrivatePrivilege;

	public int getRecordGUID() {
		return recordGUID;
	}

	public void setRecordGUID(int recordGUID) {
		this.recordGUID = recordGUID;
	}

	public String getCanCreate() {
		return canCreate;
	}

	public void setCanCreate(String canCreate) {
		this.canCreate = canCreate;
	}

	public String getCanRead() {
		return canRead;
	}

	public void setCanRead(String canRead) {
		this.canRead = canRead;
	}

	public String getCanUpdate() {
		return canUpdate;
	}

	public void setCanUpdate(String canUpdate) {
		this.canUpdate = canUpdate;
	}

	public String getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(String canDelete) {
		this.canDelete = canDelete;
	}

	public String getCanShare() {
		return canShare;
	}

	public void setCanShare(String canShare) {
		this.canShare = canShare;
	}

	public String getObjlpPrivatePrivilege() {
		return objlpPrivatePrivilege;
	}

	public void setObjlpPrivatePrivilege(String objlpPrivatePrivilege) {
		this.objlpPrivatePrivilege = objlpPrivatePrivilege;
	}

	public String getReclpPrivatePrivilege() {
		return reclpPrivatePrivilege;
	}

	public void setReclpPrivatePrivilege(String reclpPrivatePrivilege) {
		this.reclpPrivatePrivilege = reclpPrivatePrivilege;
	}

}
