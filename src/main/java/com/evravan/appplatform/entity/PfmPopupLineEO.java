/*
 * Maps one PFM_POPUP_LINES row, a popup line that links a mapping column to a field and to a
 * target column with its own field. Plain columns hold the ids, names and types. Three values, the
 * label, the field name and the target field's label, are not stored but are read by subqueries
 * against pfm_fields when the row is loaded. PfmPopupEO owns these lines with orphan removal, so a
 * line taken out of its set is deleted.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Formula;

@Entity
@Table(name = "PFM_POPUP_LINES")
public class PfmPopupLineEO extends AppEO {

    /**
     * The primary key comes from POPUP_LINE_ID_SEQ on first persist, and a new instance holds 0
     * until then.
     */
    @Id
    @Column(name = "POPUP_LINE_ID")
    @SequenceGenerator(name = "generator", sequenceName = "POPUP_LINE_ID_SEQ")
    @GeneratedValue(generator = "generator", strategy = GenerationType.AUTO)
    private int popupLineId;
    /**
     * This column is written both by this field and by the join column of PfmPopupEO's line set.
     */
    @Column(name = "POPUP_ID")
    private int popupId;
    @Column(name = "MAPPING_TYPE")
    private String mappingType;
    @Column(name = "MAPPING_COLUMN_NAME")
    private String mappingColumnName;
    /**
     * The field id is kept as an int with no mapped relation, and label and fieldName below are
     * looked up from it.
     */
    @Column(name = "FIELD_ID")
    private int fieldId;
    /**
     * The formula fields are read-only. They are filled from pfm_fields when the line is loaded
     * and are null when no field has the given id. Their setters never write anything back, and
     * the values stay stale after fieldId changes until the line is reloaded.
     */
    @Formula("(select fld.label from pfm_fields fld where fld.field_id = FIELD_ID)")
    private String label;
    @Formula("(select fld.name from pfm_fields fld where fld.field_id = FIELD_ID)")
    private String fieldName;
    @Column(name = "DATA_TYPE")
    private String dataType;
    /**
     * The mapping flag is kept as text as stored, with no values enforced.
     */
    @Column(name = "IS_MAPPED")
    private String isMapped;
    @Column(name = "TARGET_COLUMN_NAME")
    private String targetColumnName;
    /**
     * This is a second field id, used for the target column. targetColumnFieldLabel below is
     * looked up from it the same way, and a new line holds 0 here until it is set.
     */
    @Column(name = "TARGET_COLUMN_FIELD_ID")
    private int targetColumnFieldId;
    @Formula("(select fld.label from pfm_fields fld where fld.field_id = TARGET_COLUMN_FIELD_ID)")
    private String targetColumnFieldLabel;

    public String getIsMapped() {
        return this.isMapped;
    }

    public void setIsMapped(final String isMapped) {
        this.isMapped = isMapped;
    }

    public int getPopupLineId() {
        return this.popupLineId;
    }

    public void setPopupLineId(final int popupLineId) {
        this.popupLineId = popupLineId;
    }

    public int getPopupId() {
        return this.popupId;
    }

    public void setPopupId(final int popupId) {
        this.popupId = popupId;
    }

    public String getMappingType() {
        return this.mappingType;
    }

    public void setMappingType(final String mappingType) {
        this.mappingType = mappingType;
    }

    public String getMappingColumnName() {
        return this.mappingColumnName;
    }

    public void setMappingColumnName(final String mappingColumnName) {
        this.mappingColumnName = mappingColumnName;
    }

    public int getFieldId() {
        return this.fieldId;
    }

    public void setFieldId(final int fieldId) {
        this.fieldId = fieldId;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getTargetColumnName() {
        return this.targetColumnName;
    }

    public void setTargetColumnName(final String targetColumnName) {
        this.targetColumnName = targetColumnName;
    }

    public int getTargetColumnFieldId() {
        return this.targetColumnFieldId;
    }

    public void setTargetColumnFieldId(final int targetColumnFieldId) {
        this.targetColumnFieldId = targetColumnFieldId;
    }

    public String getTargetColumnFieldLabel() {
        return this.targetColumnFieldLabel;
    }

    public void setTargetColumnFieldLabel(final String targetColumnFieldLabel) {
        this.targetColumnFieldLabel = targetColumnFieldLabel;
    }

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
