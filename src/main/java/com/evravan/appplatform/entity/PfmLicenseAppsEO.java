/*
 * Maps a PFM_LICENSE_APPS row recording one app under a license amendment: a short code, a
 * validity code, a license code and an active flag, all as strings. PfmLicenseAmendmentEO holds
 * these rows in a cascaded set joined on LICENSE_AMENDMENT_ID, the same column mapped here as a
 * plain int.
 */
package com.evravan.appplatform.entity;

import com.evravan.base.util.NonObfuscator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * @purpose : Entity class for PFM_LICENSE_APPS table
 *
 */
@Entity
@Table(name = "PFM_LICENSE_APPS")
public class PfmLicenseAppsEO implements NonObfuscator {

	/**
	 * The provider draws the id from LICENSE_APP_ID_SEQ on persist.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "LICENSE_APP_ID_SEQ")
	@Column(name = "LICENSE_APP_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int licenseAppId;

	/**
	 * This is also the join column of the parent's set, so a row added to that set gets this
	 * column written through the parent's mapping.
	 */
	@Column(name = "LICENSE_AMENDMENT_ID")
	private int licenseAmendmentId;

	@Column(name = "APP_SHORT_CODE")
	private String appShortCode;

	/**
	 * The codes are opaque strings; this entity neither checks nor decodes them.
	 */
	@Column(name = "APP_VALIDITY_CODE")
	private String appValidityCode;

	@Column(name = "APP_LICENSE_CODE")
	private String appLicenseCode;

	/**
	 * String flag stored as given; the class does not restrict its values.
	 */
	@Column(name = "IS_ACTIVE")
	private String isActive;


	public int getLicenseAppId() {
		return licenseAppId;
	}

	public void setLicenseAppId(int licenseAppId) {
		this.licenseAppId = licenseAppId;
	}

	public int getLicenseAmendmentId() {
		return licenseAmendmentId;
	}

	public void setLicenseAmendmentId(int licenseAmendmentId) {
		this.licenseAmendmentId = licenseAmendmentId;
	}

	public String getAppShortCode() {
		return appShortCode;
	}

	public void setAppShortCode(String appShortCode) {
		this.appShortCode = appShortCode;
	}

	public String getAppValidityCode() {
		return appValidityCode;
	}

	public void setAppValidityCode(String appValidityCode) {
		this.appValidityCode = appValidityCode;
	}

	public String getAppLicenseCode() {
		return appLicenseCode;
	}

	public void setAppLicenseCode(String appLicenseCode) {
		this.appLicenseCode = appLicenseCode;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
