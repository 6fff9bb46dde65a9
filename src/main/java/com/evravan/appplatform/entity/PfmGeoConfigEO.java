/*
 * Maps a PFM_FLD_GEO_CONFIGURATIONS row that attaches, to one field by id, a byte-array value of
 * address link fields, along with the AppEO audit columns.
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
 * @purpose : Entity class for PFM_FLD_GEO_CONFIGURATIONS table
 *
 */
@Entity
@Table(name = "PFM_FLD_GEO_CONFIGURATIONS")
public final class PfmGeoConfigEO extends AppEO {

	/**
	 * The provider draws the id from PFM_FLD_GEO_CONFIG_ID_SEQ on persist.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "PFM_FLD_GEO_CONFIG_ID_SEQ")
	@Column(name = "PFM_FLD_GEO_CONFIG_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int geoConfigId;

	@Column(name = "FIELD_ID")
	private int fieldId;

	/**
	 * The property name is singular but the column is ADDRESS_LINK_FIELDS; it holds raw bytes
	 * whose layout this class does not interpret.
	 */
	@Column(name = "ADDRESS_LINK_FIELDS")
	private byte[] addressLinkField;

	public int getGeoConfigId() {
		return geoConfigId;
	}

	public void setGeoConfigId(int geoConfigId) {
		this.geoConfigId = geoConfigId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public byte[] getAddressLinkField() {
		return addressLinkField;
	}

	public void setAddressLinkField(byte[] addressLinkField) {
		this.addressLinkField = addressLinkField;
	}
}
