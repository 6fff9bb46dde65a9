/*
 * Records a link between two rows of PFM_OBJECTS, a parent and a child, along with a relationship
 * type and a reference property. Display names are not stored here but pulled from PFM_OBJECTS by
 * three subqueries at load time, keyed on the two object ids, so they follow any rename of the
 * referenced objects. Only getters and setters follow.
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
@Table(name = "PFM_MASTER_DETAIL")
public final class PfmMasterDetailEO extends AppEO {

	@Id
	@SequenceGenerator(name = "generator", sequenceName = "MASTER_DETAIL_ID_SEQ")
	@Column(name = "MASTER_DETAIL_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int masterDetailId;

	@Column(name = "PARENT_OBJECT_ID")
	private int parentObjectId;

	@Column(name = "CHILD_OBJECT_ID")
	private int childObjectId;

	@Column(name = "OBJECT_NAME")
	private String objectName;

	@Column(name = "REFERENCE_PROPERTY")
	private String referenceProperty;

	/**
	 * Hibernate qualifies the bare CHILD_OBJECT_ID with this entity's alias, so with
	 * CHILD_OBJECT_ID 7 this reads the object_name of object 7; formula values are load-only and
	 * never written.
	 */
	@Formula("(select obj.object_name from pfm_objects obj where obj.object_id = CHILD_OBJECT_ID)")
	private String childObjectName;

	@Formula("(select obj.display_name from pfm_objects obj where obj.object_id = CHILD_OBJECT_ID)")
	private String childObjectDispalyName;

	/**
	 * Unlike the two formulas above, this one resolves against PARENT_OBJECT_ID, so it holds the
	 * parent's display name, not the child's.
	 */
	@Formula("(select obj.display_name from pfm_objects obj where obj.object_id = PARENT_OBJECT_ID)")
	private String displayName;

	@Column(name = "RELATION_SHIP_TYPE")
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

	/**
	 * Affects only the loaded instance; the value is recomputed from the parent object on the next
	 * load.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
