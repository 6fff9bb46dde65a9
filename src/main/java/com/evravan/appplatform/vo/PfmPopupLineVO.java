/*
 * Describes one line of a popup. It holds the field shown (id, name, label, data type, translation
 * key), a mapping type and mapping column name, a mapped flag, and the target column given by
 * name, field id and field label. The class is a plain AppVO bean that holds these values without
 * linking or validating them.
 */
package com.evravan.appplatform.vo;

public class PfmPopupLineVO extends AppVO {

	private static final long serialVersionUID = -1157312139954946871L;

	private int popupLineId;
	private int popupId;
	private String mappingType;
	private String mappingColumnName;
	private int fieldId;
	private String label;
	private String dataType;
	/**
	 * A String flag, not a boolean, so an unset value is null and callers compare text.
	 */
	private String isMapped;
	private String targetColumnName;
	/**
	 * An int, so a line with no target field reads 0 here, while the target name and label stay
	 * null.
	 */
	private int targetColumnFieldId;
	private String targetColumnFieldLabel;
	private String fieldName;
	/**
	 * Held only as a key string; this class does not look it up or turn it into display text.
	 */
	private String translationKey;

	public String getTranslationKey() {
		return translationKey;
	}

	public void setTranslationKey(String translationKey) {
		this.translationKey = translationKey;
	}

	public String getIsMapped() {
		return isMapped;
	}

	public void setIsMapped(String isMapped) {
		this.isMapped = isMapped;
	}

	public int getPopupLineId() {
		return popupLineId;
	}

	public void setPopupLineId(int popupLineId) {
		this.popupLineId = popupLineId;
	}

	public int getPopupId() {
		return popupId;
	}

	public void setPopupId(int popupId) {
		this.popupId = popupId;
	}

	public String getMappingType() {
		return mappingType;
	}

	public void setMappingType(String mappingType) {
		this.mappingType = mappingType;
	}

	public String getMappingColumnName() {
		return mappingColumnName;
	}

	public void setMappingColumnName(String mappingColumnName) {
		this.mappingColumnName = mappingColumnName;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTargetColumnName() {
		return targetColumnName;
	}

	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	public int getTargetColumnFieldId() {
		return targetColumnFieldId;
	}

	public void setTargetColumnFieldId(int targetColumnFieldId) {
		this.targetColumnFieldId = targetColumnFieldId;
	}

	public String getTargetColumnFieldLabel() {
		return targetColumnFieldLabel;
	}

	public void setTargetColumnFieldLabel(String targetColumnFieldLabel) {
		this.targetColumnFieldLabel = targetColumnFieldLabel;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

}
