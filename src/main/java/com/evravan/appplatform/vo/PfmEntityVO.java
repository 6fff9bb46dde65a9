/*
 * Extends PfmObjectVO with the storage details of an entity: its table and sharing table names,
 * the id field, the primary field's name, type, label and length, an auto-number format, a
 * portation flag and a validation JSON string. No method here checks or combines these values, and
 * each getter returns exactly what its setter stored.
 */
package com.evravan.appplatform.vo;

public class PfmEntityVO extends PfmObjectVO {
	private static final long serialVersionUID = -288416572837870257L;
	private String tableName;
	private String sharingTableName;
	private String idFieldName;
	private String primaryFieldName;
	private String primaryFieldType;
	/**
	 * Stored as given; no format rule is enforced here.
	 */
	private String autoNumberFormat;
	private String primaryFieldLabel;
	/**
	 * The boolean field is named isPortation, so its accessors are isPortation and setPortation,
	 * and JavaBeans tools that derive property names from accessors see a property called
	 * portation.
	 */
	private boolean isPortation;
	/**
	 * An int that reads 0 when unset. Nothing here validates it against primaryFieldType.
	 */
	private int primaryFieldLength;
	/**
	 * Held as raw text; nothing here parses it.
	 */
	private String validationJson;

	public boolean isPortation() {
		return isPortation;
	}

	public void setPortation(boolean isPortation) {
		this.isPortation = isPortation;
	}

	public String getPrimaryFieldType() {
		return primaryFieldType;
	}

	public void setPrimaryFieldType(String primaryFieldType) {
		this.primaryFieldType = primaryFieldType;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getSharingTableName() {
		return sharingTableName;
	}

	public void setSharingTableName(String sharingTableName) {
		this.sharingTableName = sharingTableName;
	}

	public String getIdFieldName() {
		return idFieldName;
	}

	public void setIdFieldName(String idFieldName) {
		this.idFieldName = idFieldName;
	}

	public String getPrimaryFieldName() {
		return primaryFieldName;
	}

	public void setPrimaryFieldName(String primaryFieldName) {
		this.primaryFieldName = primaryFieldName;
	}

	public String getAutoNumberFormat() {
		return autoNumberFormat;
	}

	public void setAutoNumberFormat(String autoNumberFormat) {
		this.autoNumberFormat = autoNumberFormat;
	}

	public String getPrimaryFieldLabel() {
		return primaryFieldLabel;
	}

	public void setPrimaryFieldLabel(String primaryFieldLabel) {
		this.primaryFieldLabel = primaryFieldLabel;
	}

	public int getPrimaryFieldLength() {
		return primaryFieldLength;
	}

	public void setPrimaryFieldLength(int primaryFieldLength) {
		this.primaryFieldLength = primaryFieldLength;
	}

	public String getValidationJson() {
		return validationJson;
	}

	public void setValidationJson(String validationJson) {
		this.validationJson = validationJson;
	}

}
