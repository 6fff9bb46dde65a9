/*
 * Declares license operations: saving and fetching licenses, updating their remarks, and recording
 * node and node-organisation-application details.
 */
package com.evravan.appplatform.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmLicensesVO;

public interface LicenseRegistrationContract {

	/**
	 * Here the node id is a String, while updateNodeOrgAppsInfo takes it as an int.
	 */
	public boolean updateNodeInfo(String licensekey, String nodeId);
	public boolean updateNodeOrgAppsInfo(int nodeId, int Id, String appId, String remarks);
	PfmLicensesVO fetchLicense(String licensekey) throws AppException;
	/**
	 * Overload that finds a license by numeric id instead of by key String.
	 */
	PfmLicensesVO fetchLicense(int licenseId) throws AppException;
	PfmLicensesVO saveLicense(PfmLicensesVO licenseVO) throws AppException;
	boolean updateLicense(String licensekey, String remarks);
}
