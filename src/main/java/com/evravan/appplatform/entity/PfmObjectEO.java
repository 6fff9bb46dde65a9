/*
 * Maps PFM_OBJECTS rows describing a platform object: its name, display name, deployment status, a
 * group of feature flags, type, owning application short code and build revision. Its fields and
 * buttons sit in their own tables keyed by OBJECT_ID and load with the object through join
 * fetching; cascading carries saves and deletes of an object over to them. PfmMasterDetailEO reads
 * object_name and display_name from this same table through subqueries, so these two columns feed
 * that entity's derived names.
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

@Entity
@Table(name = "PFM_OBJECTS")
@Inheritance(strategy = InheritanceType.JOINED)
public class PfmObjectEO extends AppEO {

	/**
	 * The key is drawn from OBJECT_ID_SEQ on insert; it reads 0 before the first save because the
	 * field is a primitive int.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "OBJECT_ID_SEQ")
	@Column(name = "OBJECT_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int objectId;

	@Column(name = "OBJECT_NAME")
	private String objectName;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	@Column(name = "DEPLOYMENT_STATUS")
	private String deploymentStatus;

	@Column(name = "DESCRIPTION")
	private String description;

	/**
	 * This and the following flag columns are strings rather than booleans, and nothing in this
	 * class restricts their values, so the accepted markers are decided by callers.
	 */
	@Column(name = "IS_FIELD_HISTORY_TRACKED")
	private String isFieldHistoryTracked;

	@Column(name = "IS_BULK_LOADER_ENABLED")
	private String isBulkLoaderEnabled;

	@Column(name = "IS_REPORT_ENABLED")
	private String isReportEnabled;

	@Column(name = "IS_NOTES_ATTACHMENTS_ALLOWED")
	private String isNotesAttachmentsAllowed;

	@Column(name = "IS_CROSS_APP_SHARING_ALLOWED")
	private String isCrossAppSharingAllowed;

	@Column(name = "IS_RECORD_SHARING_ALLOWED")
	private String isRecordSharingAllowed;

	@Column(name = "CUSTOM_FLAG")
	private String customFlag;

	@Column(name = "VIEW_TYPE")
	private String viewType;

	/**
	 * Removing a field from this set makes Hibernate null that row's OBJECT_ID rather than delete
	 * the row, since no orphan removal is set; cascade ALL still deletes the fields when the
	 * object itself is deleted.
	 */
	@Fetch(FetchMode.JOIN)
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "OBJECT_ID", insertable = true, updatable = true, nullable = true)
	private Set<PfmFieldEO> pfmFieldSet;

	/**
	 * Mapped the same way as the field set, against the button table's OBJECT_ID column; both sets
	 * are join-fetched whenever an object loads.
	 */
	@Fetch(FetchMode.JOIN)
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "OBJECT_ID", insertable = true, updatable = true, nullable = true)
	private Set<PfmButtonEO> pfmButtonSet;

	@Column(name = "OBJECT_TYPE")
	private String objectType;
	
	@Column(name="APP_SHORT_CODE")
	private String appShortCode;
	
	@Column(name = "IS_STORE_ENABLE")
	private String isStoreEnable;

	public String getIsStoreEnable() {
		return isStoreEnable;
	}

	public void setIsStoreEnable(String isStoreEnable) {
		this.isStoreEnable = isStoreEnable;
	}

	/**
	 * These accessors come before the isMobileEnabled declaration, which Java allows; the field
	 * maps IS_MOBILE_ENABLED like the other flags.
	 */
	public String getIsMobileEnabled() {
		return isMobileEnabled;
	}

	public void setIsMobileEnabled(String isMobileEnabled) {
		this.isMobileEnabled = isMobileEnabled;
	}

	@Column(name = "IS_MOBILE_ENABLED")
	private String isMobileEnabled;
	/**
	 * A primitive int cannot hold a NULL BUILD_REVISION, so loading such a row makes Hibernate
	 * fail while setting the field instead of yielding 0.
	 */
	@Column(name="BUILD_REVISION")
	private int buildRevision;

	
	public int getBuildRevision() {
		return buildRevision;
	}

	public void setBuildRevision(int buildRevision) {
		this.buildRevision = buildRevision;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDeploymentStatus() {
		return deploymentStatus;
	}

	public void setDeploymentStatus(String deploymentStatus) {
		this.deploymentStatus = deploymentStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsFieldHistoryTracked() {
		return isFieldHistoryTracked;
	}

	public void setIsFieldHistoryTracked(String isFieldHistoryTracked) {
		this.isFieldHistoryTracked = isFieldHistoryTracked;
	}

	public String getIsBulkLoaderEnabled() {
		return isBulkLoaderEnabled;
	}

	public void setIsBulkLoaderEnabled(String isBulkLoaderEnabled) {
		this.isBulkLoaderEnabled = isBulkLoaderEnabled;
	}

	public String getIsReportEnabled() {
		return isReportEnabled;
	}

	public void setIsReportEnabled(String isReportEnabled) {
		this.isReportEnabled = isReportEnabled;
	}

	public String getIsNotesAttachmentsAllowed() {
		return isNotesAttachmentsAllowed;
	}

	public void setIsNotesAttachmentsAllowed(String isNotesAttachmentsAllowed) {
		this.isNotesAttachmentsAllowed = isNotesAttachmentsAllowed;
	}

	public String getIsCrossAppSharingAllowed() {
		return isCrossAppSharingAllowed;
	}

	public void setIsCrossAppSharingAllowed(String isCrossAppSharingAllowed) {
		this.isCrossAppSharingAllowed = isCrossAppSharingAllowed;
	}

	public String getIsRecordSharingAllowed() {
		return isRecordSharingAllowed;
	}

	public void setIsRecordSharingAllowed(String isRecordSharingAllowed) {
		this.isRecordSharingAllowed = isRecordSharingAllowed;
	}

	public String getCustomFlag() {
		return customFlag;
	}

	public void setCustomFlag(String customFlag) {
		this.customFlag = customFlag;
	}



	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	/**
	 * Returns the collection Hibernate loaded, so adding or removing entries changes what is saved
	 * with the object.
	 */
	public Set<PfmButtonEO> getPfmButtonSet() {
		return pfmButtonSet;
	}

	public void setPfmButtonSet(Set<PfmButtonEO> pfmButtonSet) {
		this.pfmButtonSet = pfmButtonSet;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getAppShortCode() {
		return appShortCode;
	}

	public void setAppShortCode(String appShortCode) {
		this.appShortCode = appShortCode;
	}

	/**
	 * Returns the loaded field collection; changes to it are written when the object is saved,
	 * under the cascade and join-column rules above.
	 */
	public Set<PfmFieldEO> getPfmFieldSet() {
		return pfmFieldSet;
	}

	public void setPfmFieldSet(Set<PfmFieldEO> pfmFieldSet) {
		this.pfmFieldSet = pfmFieldSet;
	}

	
}
