/*
 * Describes one application covered by a license amendment: the application id and short code,
 * validity and license codes, an active flag, start and end dates and a user count. It has no
 * equals or hashCode override, so a HashSet of these keeps every instance as distinct, even when
 * all their fields match.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.type.AppDate;

import java.io.Serializable;

public class PfmLicenseAppsVO implements Serializable {
	private static final long serialVersionUID = 2333214925216719919L;
	private int licenseAppId;
	private int licenseAmendmentId;
	private int applicationId;
	private String appShortCode;
	private String appValidityCode;
	private String appLicenseCode;
	/**
	 * An active flag held as a String rather than a boolean; its allowed values are not checked
	 * here.
	 */
	private String isActive;
	private AppDate startDate;
	/**
	 * Nothing here checks that endDate falls after startDate.
	 */
	private AppDate endDate;
	/**
	 * Reads 0 until set.
	 */
	private int noOfUsers;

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

	public AppDate getStartDate() {
		return startDate;
	}

	public void setStartDate(AppDate startDate) {
		this.startDate = startDate;
	}

	public AppDate getEndDate() {
		return endDate;
	}

	public void setEndDate(AppDate endDate) {
		this.endDate = endDate;
	}

	public int getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(int noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

}
