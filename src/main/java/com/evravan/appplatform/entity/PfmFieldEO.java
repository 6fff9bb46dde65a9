/*
 * Maps one row of PFM_FIELDS, a field belonging to the object given by OBJECT_ID, as a JPA entity
 * on top of AppEO. Its columns cover the field's name and label, data and field type, three flags
 * held as strings, a style, a display position, and a reference property with a reference object
 * id. The class only carries values and checks none of them.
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
 * @purpose : Entity class for PFM_FIELDS table
 *
 */
@Entity
@Table(name = "PFM_FIELDS")
public final class PfmFieldEO extends AppEO {

	/**
	 * Audit columns come from AppEO. The id is taken from FIELD_ID_SEQ on first save.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "FIELD_ID_SEQ")
	@Column(name = "FIELD_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int fieldId;

	/**
	 * A plain int rather than a relation to an object entity, so the mapping neither loads the
	 * owning object nor cascades anything to it.
	 */
	@Column(name = "OBJECT_ID")
	private int objectId;

	@Column(name = "NAME")
	private String name;

	@Column(name = "LABEL")
	private String label;

	@Column(name = "DATA_TYPE")
	private String dataType;

	@Column(name = "FIELD_TYPE")
	private String fieldType;

	/**
	 * This flag and the next two are free strings, so the entity accepts any text, and its readers
	 * must agree on the values they compare against.
	 */
	@Column(name = "IS_ID_FIELD")
	private String isIdField;

	@Column(name = "IS_READ_ONLY")
	private String isReadOnly;

	@Column(name = "IS_REQUIRED")
	private String isRequired;

	@Column(name = "STYLE")
	private String style;

	/**
	 * Primitive int, so a field built without setting it has display order 0, and the column is
	 * never written as null.
	 */
	@Column(name = "DISPLAY_ORDER")
	private int displayOrder;

	@Column(name = "REFERENCE_PROPERTY")
	private String referenceProperty;

	/**
	 * Like objectId, this is a bare int. A new entity with no reference set carries 0 here rather
	 * than null.
	 */
	@Column(name = "REFERENCE_OBJECT_ID")
	private int referenceObjectId;

	/**
	 * Because the mapping annotations sit on the fields, Hibernate reads and writes the fields
	 * directly, and code placed in these accessors does not run during load or flush.
	 */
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
