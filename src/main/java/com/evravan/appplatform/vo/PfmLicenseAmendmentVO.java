/*
 * Holds one amendment of a license: its own id, the license id, the contract text and the set of
 * licensed applications. Its natural order sorts by licenseAmendmentId in descending order.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;
import java.util.Set;

public final class PfmLicenseAmendmentVO implements Serializable, Comparable<PfmLicenseAmendmentVO> {
	private static final long serialVersionUID = 4844267353607768805L;
	private int licenseAmendmentId;
	private int licenseId;
	private String contractInfo;
	private Set<PfmLicenseAppsVO> PfmLicenseApps;

	public int getLicenseAmendmentId() {
		return licenseAmendmentId;
	}

	public void setLicenseAmendmentId(int licenseAmendmentId) {
		this.licenseAmendmentId = licenseAmendmentId;
	}

	public int getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}

	public String getContractInfo() {
		return contractInfo;
	}

	public void setContractInfo(String contractInfo) {
		this.contractInfo = contractInfo;
	}

	@Override
	public int compareTo(PfmLicenseAmendmentVO licenseAmendment) {
		int val;
		// Example: ids 7 and 3 give -1, so 7 sorts first. Comparing the ids directly avoids the
		// overflow that a subtraction could hit. Two instances with the same id compare as 0 even
		// though equals, which is not overridden, compares identity, so a TreeSet keeps only one
		// of them.
		if (this.licenseAmendmentId == licenseAmendment.licenseAmendmentId) {
			val = 0;
		} else if (this.licenseAmendmentId > licenseAmendment.licenseAmendmentId) {
			val = -1;
		} else {
			val = 1;
		}
		return val;
	}

	public Set<PfmLicenseAppsVO> getPfmLicenseApps() {
		return PfmLicenseApps;
	}

	public void setPfmLicenseApps(Set<PfmLicenseAppsVO> pfmLicenseApps) {
		PfmLicenseApps = pfmLicenseApps;
	}
}
