/*
 * Maps one row of PFM_OBJECT_MENUS to a JPA entity: a menu entry for an object. The entry holds a
 * display name, an icon class, an active flag, several URL strings, a layout id and a source type.
 * Hibernate reads and writes the fields through the column mappings, and the getters and setters
 * only copy values without checking them.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "PFM_OBJECT_MENUS")
public final class PfmObjectMenuEO extends AppEO {

	/**
	 * The primary key comes from the database sequence OBJECT_MENU_ID_SEQ, through the generator
	 * named here, when the entity is first persisted. A new instance holds 0 until then.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "OBJECT_MENU_ID_SEQ")
	@Column(name = "OBJECT_MENU_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int objectMenuId;
	/**
	 * The owning object's id is a plain int column with no mapped relation, so nothing here checks
	 * that the object exists. Because it is a primitive, the row needs a non-null value in this
	 * column to load.
	 */
	@Column(name = "OBJECT_ID")
	private int objectId;
	@Column(name = "DISPLAY_NAME")
	private String displayName;
	@Column(name = "ICON_CLASS_NAME")
	private String iconClassName;
	/**
	 * The active flag is kept as text exactly as stored, and no set of allowed values is enforced
	 * here.
	 */
	@Column(name = "IS_ACTIVE")
	private String isActive;
	/**
	 * The URL fields are independent strings stored verbatim. Any of them may be null, and this
	 * class neither builds nor checks them.
	 */
	@Column(name = "DEFAULT_URL")
	private String defaultUrl;
	@Column(name = "LIST_URL")
	private String listUrl;
	@Column(name = "NEW_URL")
	private String newUrl;
	@Column(name = "EDIT_URL")
	private String editUrl;
	@Column(name = "VIEW_URL")
	private String viewUrl;
	@Column(name = "LANDING_URL")
	private String landingUrl;
	/**
	 * Like the other ids this is a primitive, so a new instance defaults to 0 and a NULL in the
	 * column cannot be loaded into it.
	 */
	@Column(name = "LAYOUT_ID")
	private int layoutId;
	@Column(name="SOURCE_TYPE")
	private String sourceType;

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public int getLayoutId() {
		return this.layoutId;
	}

	public void setLayoutId(final int layoutId) {
		this.layoutId = layoutId;
	}

	public int getObjectMenuId() {
		return this.objectMenuId;
	}

	public void setObjectMenuId(final int objectMenuId) {
		this.objectMenuId = objectMenuId;
	}

	public int getObjectId() {
		return this.objectId;
	}

	public void setObjectId(final int objectId) {
		this.objectId = objectId;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public String getIconClassName() {
		return this.iconClassName;
	}

	public void setIconClassName(final String iconClassName) {
		this.iconClassName = iconClassName;
	}

	public String getIsActive() {
		return this.isActive;
	}

	public void setIsActive(final String isActive) {
		this.isActive = isActive;
	}

	public String getDefaultUrl() {
		return this.defaultUrl;
	}

	public void setDefaultUrl(final String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public String getListUrl() {
		return this.listUrl;
	}

	public void setListUrl(final String listUrl) {
		this.listUrl = listUrl;
	}

	public String getNewUrl() {
		return this.newUrl;
	}

	public void setNewUrl(final String newUrl) {
		this.newUrl = newUrl;
	}

	public String getEditUrl() {
		return this.editUrl;
	}

	public void setEditUrl(final String editUrl) {
		this.editUrl = editUrl;
	}

	public String getViewUrl() {
		return this.viewUrl;
	}

	public void setViewUrl(final String viewUrl) {
		this.viewUrl = viewUrl;
	}

	public String getLandingUrl() {
		return this.landingUrl;
	}

	public void setLandingUrl(final String landingUrl) {
		this.landingUrl = landingUrl;
	}
}
