/*
 * Maps one row of USER_MOBILE_DEVICES to an entity. A row describes a device tied to a user by its
 * name, device id, MAC address and active flag, plus creation and update audit columns. A user's
 * rows are fetched through the named native query declared on the class.
 */
package com.evravan.appplatform.entity;

import com.evravan.base.util.NonObfuscator;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.NamedNativeQuery;

/**
 * This is native SQL with a named parameter, so callers must bind :userId. Because resultClass
 * maps each returned row back onto this entity, SELECT * must yield every mapped column.
 */
@NamedNativeQuery(name = "getMobileDeviceInfo", query = "SELECT * FROM USER_MOBILE_DEVICES WHERE USER_ID = :userId", resultClass = UserMobileDevice.class)
@Entity
@Table(name = "USER_MOBILE_DEVICES")
public final class UserMobileDevice implements NonObfuscator {
	
	@Id
	@Column(name = "USER_MOBILE_DEVICE_ID")
	private long mobileDeviceId;
	
	@Column(name = "USER_ID")
	private long userId;
	
	@Column(name = "DEVICE_NAME")
	private String deviceName;
	
	@Column(name = "DEVICE_ID")
	private String deviceId;
	
	@Column(name = "MAC_ADDRESS")
	private String macAddress;
	
	@Column(name = "ACTIVE_FLAG")
	private String activeFlag;
	
	/**
	 * The audit user ids are primitive longs, which read as 0 on a new instance and cannot load a
	 * NULL column.
	 */
	@Column(name = "CREATED_BY")
	private long createdBy;
	
	@Column(name = "CREATION_DATE")
	private Timestamp creationDate;
	
	@Column(name = "LAST_UPDATED_BY")
	private long lastUpdatedBy;
	
	@Column(name = "LAST_UPDATE_DATE")
	private Timestamp lastUpdateDate;

	public String getActiveFlag() {
		return activeFlag;
	}

	public long getCreatedBy() {
		return createdBy;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public Timestamp getLastUpdateDate() {
		return lastUpdateDate;
	}

	public long getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public long getMobileDeviceId() {
		return mobileDeviceId;
	}

	public long getUserId() {
		return userId;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setLastUpdateDate(Timestamp lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public void setLastUpdatedBy(long lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setMobileDeviceId(long mobileDeviceId) {
		this.mobileDeviceId = mobileDeviceId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	

}
