/*
 * Maps a row of PFM_LICENSES to a Hibernate entity holding a license's code, validity code and
 * owning organization id, with its amendment rows attached as a cascaded child set. The
 * organization name is not stored in this table; a subquery reads it each time the entity is
 * loaded. The class has only plain accessors, so any rule about these values lives in the code
 * that calls them.
 */
package com.evravan.appplatform.entity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Formula;

@Entity
@Table(name = "PFM_LICENSES")
@Inheritance(strategy = InheritanceType.JOINED)
public class PfmLicensesEO extends AppEO {
	

	/**
	 * The key is drawn from LICENSE_ID_SEQ on insert; as a primitive int it reads 0, not null,
	 * until the entity is saved.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "LICENSE_ID_SEQ")
	@Column(name = "LICENSE_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int licenseId;

	@Column(name = "ORGANIZATION_ID")
	private int organizationId;

	/**
	 * Read-only derived value: Hibernate runs this subquery on load, matching this row's
	 * ORGANIZATION_ID, and never writes it back; with no matching organization it is null.
	 */
	@Formula("(select org.organization_name from cor_organizations org where org.organization_id=ORGANIZATION_ID)")
	private String orgName;
	
	@Column(name="CODE")
	private String code;
	
	@Column(name="LICENSE_VALIDITY_CODE")
	private String licenseValidityCode;

	/**
	 * Amendments carry the LICENSE_ID foreign key in their own table; cascade ALL saves and
	 * deletes them with the license, and the join fetch loads them in the same query.
	 */
	@Fetch(FetchMode.JOIN)
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "LICENSE_ID", insertable = true, updatable = true, nullable = true)
	private Set<PfmLicenseAmendmentEO> pfmLicenseAmendment;
	
	@Column(name = "IS_PUBLIC_KEY_FILE_DOWNLOADED")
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

	/**
	 * Changes only the in-memory name; the formula value is not persisted, so the next load
	 * replaces it.
	 */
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

	public String getLicenseValidityCode() {
		return licenseValidityCode;
	}

	public void setLicenseValidityCode(String licenseValidityCode) {
		this.licenseValidityCode = licenseValidityCode;
	}

	public Set<PfmLicenseAmendmentEO> getPfmLicenseAmendment() {
		return pfmLicenseAmendment;
	}

	public void setPfmLicenseAmendment(Set<PfmLicenseAmendmentEO> pfmLicenseAmendment) {
		this.pfmLicenseAmendment = pfmLicenseAmendment;
	}

	public String getIsPublicKeyFileDownloaded() {
		return isPublicKeyFileDownloaded;
	}

	public void setIsPublicKeyFileDownloaded(String isPublicKeyFileDownloaded) {
		this.isPublicKeyFileDownloaded = isPublicKeyFileDownloaded;
	}
	
}
