/*
 * Describes one platform object: its id, name, display name, description, deployment status,
 * application short code, object type, view type and build revision. It also holds a group of
 * option flags kept as Strings, and the sets of fields and buttons that belong to the object.
 * Every member is a plain accessor, so the class adds no rules beyond what AppVO provides, and
 * callers read and write it as a bean.
 */
package com.evravan.appplatform.vo;

import java.util.Set;

public class PfmObjectVO extends AppVO {

	private static final long serialVersionUID = 5979597499955948421L;

	private int objectId;
	private String objectName;
	private String displayName;
	private String deploymentStatus;
	private String description;
	/**
	 * The option flags from here on are Strings rather than booleans, so callers compare text
	 * values. A flag that was never set reads as null, not as false.
	 */
	private String isFieldHistoryTracked;
	private String isBulkLoaderEnabled;
	private String isReportEnabled;
	private String isNotesAttachmentsAllowed;
	private String isCrossAppSharingAllowed;
	private String isRecordSharingAllowed;
	private String customFlag;
	private String viewType;
	/**
	 * The field and button sets are held by reference. The setters store the caller's set without
	 * copying it, so later changes to that set show through the getters. Both sets start as null.
	 */
	private Set<PfmFieldVO> pfmFieldSet;
	private Set<PfmButtonVO> pfmButtonSet;
	private String objectType;
	private String appShortCode;
	/**
	 * Spelt isStoreEnable, unlike isMobileEnabled below. The accessor names follow each field, so
	 * the two bean properties differ in form.
	 */
	private String isStoreEnable;
	private String isMobileEnabled;
	/**
	 * A primitive int, so an object that was never given a revision reports 0.
	 */
	private int buildRevision;

	public String getIsStoreEnable() {
		return isStoreEnable;
	}

	public void setIsStoreEnable(String isStoreEnable) {
		this.isStoreEnable = isStoreEnable;
	}

	public String getIsMobileEnabled() {
		return isMobileEnabled;
	}

	public void setIsMobileEnabled(String isMobileEnabled) {
		this.isMobileEnabled = isMobileEnabled;
	}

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

	public Set<PfmButtonVO> getPfmButtonSet() {
		return pfmButtonSet;
	}

	public void setPfmButtonSet(Set<PfmButtonVO> pfmButtonSet) {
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
	 * Returns the stored set itself, or null if none was set.
	 */
	public Set<PfmFieldVO> getPfmFieldSet() {
		return pfmFieldSet;
	}

	public void setPfmFieldSet(Set<PfmFieldVO> pfmFieldSet) {
		this.pfmFieldSet = pfmFieldSet;
	}

}
