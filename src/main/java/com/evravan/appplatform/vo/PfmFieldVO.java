/*
 * Bean for one field definition, with plain getters and setters and no checks. The flags are
 * Strings, not booleans, so a test has to compare text, and a null flag matches neither value.
 * fieldId, objectId, displayOrder and referenceObjectId are ints that read 0 until set.
 */
package com.evravan.appplatform.vo;

/**
 * A field of an object (PFM_FIELDS). The "is" flags are "Y"/"N" strings; dataType is a Java type
 * name.
 */
public class PfmFieldVO extends AppVO {
	private static final long serialVersionUID = -2651906301284977392L;
	private int fieldId;
	private int objectId;
	private String name;
	private String label;
	/**
	 * dataType is held as a String; no conversion to a Class happens in this VO.
	 */
	private String dataType;
	/**
	 * fieldType is a separate free string next to dataType; neither one is validated here.
	 */
	private String fieldType;
	private String isIdField;
	private String isReadOnly;
	private String isRequired;
	private String style;
	private int displayOrder;
	/**
	 * referenceProperty and referenceObjectId are stored independently; nothing here requires one
	 * when the other is set.
	 */
	private String referenceProperty;
	private int referenceObjectId;

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getIsIdField() {
		return isIdField;
	}

	public void setIsIdField(String isIdField) {
		this.isIdField = isIdField;
	}

	public String getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(String isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getReferenceProperty() {
		return referenceProperty;
	}

	public void setReferenceProperty(String referenceProperty) {
		this.referenceProperty = referenceProperty;
	}

	public int getReferenceObjectId() {
		return referenceObjectId;
	}

	public void setReferenceObjectId(int referenceObjectId) {
		this.referenceObjectId = referenceObjectId;
	}
}
