/*
 * Carries one licence record for an organization: ids, organization name, start and end dates,
 * validity and type codes, contract text, a user count and a set of amendments. Most members are
 * plain accessors. The amendment-list getter has logic of its own: it builds a List from the
 * amendment set on demand and keeps that list in a second field between calls.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.type.AppDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PfmLicensesVO extends AppVO {

	private static final long serialVersionUID = 3485667776397411529L;

	private int licenseId;
	private int organizationId;
	private String orgName;
	private String code;
	private AppDate licenseStartDate;
	private AppDate licenseEndDate;
	private String licenseValidityCode;
	private String contractInfo;
	private String licenseType;
	private int noOfUsers;
	private Set<PfmLicenseAmendmentVO> pfmLicenseAmendment;
	/**
	 * Cached List copy of the amendment set. It starts null and is assigned only inside
	 * getPfmLicenseAmendmentList, since it has no setter.
	 */
	private List<PfmLicenseAmendmentVO> pfmLicenseAmendmentList = null;
	private String isPublicKeyFileDownloaded;

	public int getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}

	public AppDate getLicenseStartDate() {
		return licenseStartDate;
	}

	public void setLicenseStartDate(AppDate licenseStartDate) {
		this.licenseStartDate = licenseStartDate;
	}

	public AppDate getLicenseEndDate() {
		return licenseEndDate;
	}

	public void setLicenseEndDate(AppDate licenseEndDate) {
		this.licenseEndDate = licenseEndDate;
	}

	public String getLicenseValidityCode() {
		return licenseValidityCode;
	}

	public void setLicenseValidityCode(String licenseValidityCode) {
		this.licenseValidityCode = licenseValidityCode;
	}

	public String getContractInfo() {
		return contractInfo;
	}

	public void setContractInfo(String contractInfo) {
		this.contractInfo = contractInfo;
	}

	public Set<PfmLicenseAmendmentVO> getPfmLicenseAmendment() {
		return pfmLicenseAmendment;
	}

	public void setPfmLicenseAmendment(Set<PfmLicenseAmendmentVO> pfmLicenseAmendment) {
		this.pfmLicenseAmendment = pfmLicenseAmendment;
	}

	/**
	 * Returns null while no set has been given and no list has been built. With a set present, the
	 * list is rebuilt only when it is missing or holds fewer entries than the set. For example, a
	 * set of 3 against a cached list of 2 gives a fresh 3-entry list, while a set of 2 against a
	 * cached 3 leaves the cached list in place. Entry order follows the set's iteration order.
	 */
	public List<PfmLicenseAmendmentVO> getPfmLicenseAmendmentList() {
		if (pfmLicenseAmendment != null) {
			if (pfmLicenseAmendmentList == null
					|| ((pfmLicenseAmendmentList != null) && (pfmLicenseAmendmentList.size() < pfmLicenseAmendment.size())))
				pfmLicenseAmendmentList = new ArrayList<PfmLicenseAmendmentVO>(pfmLicenseAmendment);
		}
		return pfmLicenseAmendmentList;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public int getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(int noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	public String getIsPublicKeyFileDownloaded() {
		return isPublicKeyFileDownloaded;
	}

	public void setIsPublicKeyFileDownloaded(String isPublicKeyFileDownloaded) {
		this.isPublicKeyFileDownloaded = isPublicKeyFileDownloaded;
	}

}
