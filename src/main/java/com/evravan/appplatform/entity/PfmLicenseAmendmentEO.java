/*
 * Maps a PFM_LICENSE_AMENDMENTS row: an amendment to a license, referenced by license id, with
 * contract text and a set of PfmLicenseAppsEO children. The children are fetched together with the
 * amendment, and every operation on the amendment cascades to them. Their LICENSE_AMENDMENT_ID is
 * written from this side of the mapping, so adding an app to the set and saving the amendment is
 * enough to link it.
 */
package com.evravan.appplatform.entity;

import com.evravan.base.util.NonObfuscator;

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

/**
 * @purpose : Entity class for PFM_LICENSE_AMENDMENTS table
 *
 */
@Entity
@Table(name = "PFM_LICENSE_AMENDMENTS")
@Inheritance(strategy = InheritanceType.JOINED)
public final class PfmLicenseAmendmentEO implements NonObfuscator {

	/**
	 * The provider assigns the id from LICENSE_AMENDMENT_ID_SEQ when a new amendment is persisted.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "LICENSE_AMENDMENT_ID_SEQ")
	@Column(name = "LICENSE_AMENDMENT_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int licenseAmendmentId;

	/**
	 * Plain int reference, so the license itself is never loaded through this entity.
	 */
	@Column(name = "LICENSE_ID")
	private int licenseId;

	@Column(name = "CONTRACT_INFO")
	private String contractInfo;
	
	/**
	 * An outer join in the same SELECT fills the set, and nullable = true allows Hibernate to
	 * clear the join column of a child removed from the set.
	 */
	@Fetch(FetchMode.JOIN)
	@OneToMany(cascade = { CascadeType.ALL })
	@JoinColumn(name = "LICENSE_AMENDMENT_ID", insertable = true, updatable = true, nullable = true)
	private Set<PfmLicenseAppsEO> PfmLicenseApps;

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

	/**
	 * Returns the field itself, not a copy, so apps added to it on a managed amendment are
	 * inserted through the cascade at flush.
	 */
	public Set<PfmLicenseAppsEO> getPfmLicenseApps() {
		return PfmLicenseApps;
	}

	public void setPfmLicenseApps(Set<PfmLicenseAppsEO> pfmLicenseApps) {
		this.PfmLicenseApps = pfmLicenseApps;
	}
}
