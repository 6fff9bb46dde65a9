/*
 * Describes one link between a parent object and a child object by their numeric ids. It also
 * holds an object name, the child's name and display name, a reference property, a display name
 * and a relationship type. The class is final and only stores and returns values. It does not
 * check that the ids and names agree.
 */
package com.evravan.appplatform.vo;

public final class PfmMasterDetailVO extends AppVO {
	private static final long serialVersionUID = 7058887984063446574L;

	private int masterDetailId;
	private int parentObjectId;
	private int childObjectId;
	private String objectName;
	private String referenceProperty;
	private String childObjectName;
	/**
	 * The misspelt name carries into the accessors, so the bean property is
	 * childObjectDispalyName. Renaming the field alone would break any code that binds by property
	 * name.
	 */
	private String childObjectDispalyName;
	private String displayName;
	private String relationShipType;

	public String getRelationShipType() {
		return relationShipType;
	}

	public void setRelationShipType(String relationShipType) {
		this.relationShipType = relationShipType;
	}

	public int getMasterDetailId() {
		return masterDetailId;
	}

	public void setMasterDetailId(int masterDetailId) {
		this.masterDetailId = masterDetailId;
	}

	public int getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(int parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public int getChildObjectId() {
		return childObjectId;
	}

	public void setChildObjectId(int childObjectId) {
		this.childObjectId = childObjectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getReferenceProperty() {
		return referenceProperty;
	}

	public void setReferenceProperty(String referenceProperty) {
		this.referenceProperty = referenceProperty;
	}

	public String getChildObjectName() {
		return childObjectName;
	}

	public void setChildObjectName(String childObjectName) {
		this.childObjectName = childObjectName;
	}

	public String getChildObjectDispalyName() {
		return childObjectDispalyName;
	}

	public void setChildObjectDispalyName(String childObjectDispalyName) {
		this.childObjectDispalyName = childObjectDispalyName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
