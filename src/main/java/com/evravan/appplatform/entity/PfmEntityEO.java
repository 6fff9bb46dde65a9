/*
 * Maps a PFM_ENTITIES row that describes how an entity is stored: its data table, sharing table,
 * id column and primary field, with that field's type, label and auto-number format. It declares
 * no @Id, so its identifier and any other inherited columns come from the PfmObjectEO mapping it
 * extends.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @purpose : Entity class for PFM_ENTITIES table
 */
@Entity
@Table(name = "PFM_ENTITIES")
public class PfmEntityEO extends PfmObjectEO {

	/**
	 * Table and column names are kept as plain strings; nothing here checks that they name
	 * existing tables or columns.
	 */
	@Column(name = "TABLE_NAME")
	private String tableName;

	@Column(name = "SHARING_TABLE_NAME")
	private String sharingTableName;

	@Column(name = "ID_FIELD_NAME")
	private String idFieldName;

	@Column(name = "PRIMARY_FIELD_NAME")
	private String primaryFieldName;

	/**
	 * Free text; this class does not limit it to a set of allowed type values.
	 */
	@Column(name = "PRIMARY_FIELD_TYPE")
	private String primaryFieldType;

	/**
	 * Stored as given, and this class never applies or parses the format.
	 */
	@Column(name = "AUTO_NUMBER_FORMAT")
	private String autoNumberFormat;

	@Column(name = "PRIMARY_FIELD_LABEL")
	private String primaryFieldLabel;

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
}
