/*
 * Supplies the audit columns shared by entity tables. As a mapped superclass it has no table of
 * its own, and each subclass entity gets these fields as columns in its own table. Creator and
 * creation time are written on insert only, while the last-modified pair can change on every
 * update. Two transient ints are carried on the object in memory but are never read from or
 * written to the database.
 */
package com.evravan.appplatform.entity;

import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.NonObfuscator;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * Base entity class holding the common audit columns
 *
 */
@MappedSuperclass
public class AppEO implements NonObfuscator {

	/**
	 * Marked non-updatable, so after insert the GUID is left out of every UPDATE, and calling
	 * setGUID on a persisted entity changes only the in-memory value.
	 */
	@Column(name = "GUID", updatable = false)
	private String GUID;

	@Column(name = "CREATED_BY", updatable = false)
	private int createdBy;

	/**
	 * Conversion between AppTimestamp and the column is done by the named Hibernate user type, not
	 * by a standard temporal mapping.
	 */
	@Type(type = "com.evravan.base.type.AppTimestampType")
	@Column(name = "CREATED_ON", updatable = false)
	private AppTimestamp createdOn;

	@Column(name = "LAST_MODIFIED_BY", updatable = true)
	private int lastModifiedBy;

	@Type(type = "com.evravan.base.type.AppTimestampType")
	@Column(name = "LAST_MODIFIED_ON", updatable = true)
	private AppTimestamp lastModifiedOn;

	/**
	 * Transient, so it is never stored and is 0 on every instance loaded from the database.
	 */
	@Transient
	private int loggedUserId;

	@Transient
	private int orgId;

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String gUID) {
		GUID = gUID;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public AppTimestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(AppTimestamp createdOn) {
		this.createdOn = createdOn;
	}

	public int getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(int lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public AppTimestamp getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(AppTimestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public int getLoggedUserId() {
		return loggedUserId;
	}

	public void setLoggedUserId(int loggedUserId) {
		this.loggedUserId = loggedUserId;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
}
