/*
 * Maps one PFM_BINARIES row holding two byte-array columns keyed by an object id; the entity
 * stores the bytes as given and does not interpret them.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "PFM_BINARIES")
public class PfmBinaryEO {

	/**
	 * No generator is declared, so setObjectId must be called before persisting.
	 */
	@Id
	@Column(name = "OBJECT_ID")
	private int objectId;

	@Column(name = "ENTITY_OBJECT")
	private byte[] entityObject;
	
	@Column(name = "I18N_OBJECT")
	private byte[] i18nObject;

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public byte[] getEntityObject() {
		return entityObject;
	}

	public void setEntityObject(byte[] entityObject) {
		this.entityObject = entityObject;
	}

	public byte[] getI18nObject() {
		return i18nObject;
	}

	public void setI18nObject(byte[] i18nObject) {
		this.i18nObject = i18nObject;
	}

}
