/*
 * Carries two byte arrays, an entity object and its i18n counterpart, keyed by an int objectId. It
 * is a plain serializable holder with no equals override, so instances compare by identity.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

public class PfmBinaryVO implements Serializable {
	private static final long serialVersionUID = -831613269323824708L;
	private byte[] entityObject;
	private byte[] i18nObject;
	private int objectId;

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
