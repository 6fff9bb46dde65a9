/*
 * Holds the fields that the platform records extending it share: a GUID filled in on first read
 * when blank, creator and modifier ids with their AppTimestamp times, and user, organisation and
 * owner ids. Only the first six fields carry an @EntityProperty column name. Since equality and
 * hashing rest on listIndexId, sets and maps of these objects are keyed by that id, never by GUID.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.annotation.EntityProperty;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.StringUtils;

import java.io.Serializable;

public class AppVO implements Serializable {
	private static final long serialVersionUID = 2396315887945456799L;
	@EntityProperty(columnName = "GUID")
	private String GUID;
	@EntityProperty(columnName = "createdBy")
	private int createdBy;
	@EntityProperty(columnName = "createdOn")
	private AppTimestamp createdOn;
	@EntityProperty(columnName = "lastModifiedBy")
	private int lastModifiedBy;
	@EntityProperty(columnName = "lastModifiedOn")
	private AppTimestamp lastModifiedOn;
	/**
	 * Set from the identity hash code while the object is built, so each new instance starts with
	 * its own id. setListIndexId can replace it, for example to match a copy.
	 */
	private int listIndexId = System.identityHashCode(this);
	@EntityProperty(columnName = "loggedUserId")
	private int loggedUserId;
	private int orgId;
	private int loggedUserGUID;
	private String userGUID;
	private String ownerName;
	private int ownedBy;

	public String getGUID() {
		// A null, empty or whitespace-only GUID is replaced by StringUtils.generateUUID() and
		// stored, so the first read fixes the value and later reads return that same value; a
		// getter call can therefore change the object.
		if (GUID == null || "".equals(GUID.trim())) {
			GUID = StringUtils.generateUUID();
		}
		return GUID;
	}

	/**
	 * Null or blank is accepted here; the next getGUID call then replaces it with a generated
	 * value.
	 */
	public void setGUID(String GUID) {
		this.GUID = GUID;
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

	public int getListIndexId() {
		return listIndexId;
	}

	/**
	 * Copying another instance's id here makes the two instances equal and gives them the same
	 * hash code.
	 */
	public void setListIndexId(int listIndexId) {
		this.listIndexId = listIndexId;
	}

	public int getLoggedUserId() {
		return loggedUserId;
	}

	public void setLoggedUserId(int loggedUserId) {
		this.loggedUserId = loggedUserId;
	}

	/**
	 * Equality depends only on listIndexId, as does hashCode. GUID and every other field are
	 * ignored.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof AppVO)) {
			return false;
		}
		AppVO vo = (AppVO) object;
		// Any AppVO subclass can match, so a PfmFieldSecurityVO and a PfmGeoConfigVO with the same
		// listIndexId compare equal.
		if (this.getListIndexId() == vo.getListIndexId()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Returns the same int that equals compares, so equal objects share a hash code; changing
		// listIndexId while the object sits in a HashSet or HashMap leaves it in the wrong bucket.
		return getListIndexId();
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getLoggedUserGUID() {
		return loggedUserGUID;
	}

	public void setLoggedUserGUID(int loggedUserGUID) {
		this.loggedUserGUID = loggedUserGUID;
	}

	public String getUserGUID() {
		return userGUID;
	}

	public void setUserGUID(String userGUID) {
		this.userGUID = userGUID;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public int getOwnedBy() {
		return ownedBy;
	}

	public void setOwnedBy(int ownedBy) {
		this.ownedBy = ownedBy;
	}

}
