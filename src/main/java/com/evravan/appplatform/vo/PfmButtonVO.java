/*
 * Bean for one button, with a getter and setter per field and no logic, so each value is stored
 * exactly as set. Numeric fields read 0 and object fields null until set, so an unset buttonId or
 * objectId cannot be told apart from id 0. The button's action binaries are held as a Set of
 * PfmActionBinaryVO, and each binary carries its own buttonId.
 */
package com.evravan.appplatform.vo;

import java.util.Set;

/**
 * A button of an object (PFM_BUTTONS). Property names match PfmButtonEO.
 */
public class PfmButtonVO extends AppVO {
	private static final long serialVersionUID = 8143601927753519146L;
	private int buttonId;
	private int objectId;
	private String name;
	private String label;
	private String type;
	private String actionType;
	private String navigationType;
	private String contentSource;
	private String behavior;
	/**
	 * The three handler fields are independent strings; none is required or checked here.
	 */
	private String submitHandler;
	private String successHandler;
	private String errorHandler;
	/**
	 * displayOrder is an int that defaults to 0, so buttons never given an order compare equal on
	 * it.
	 */
	private int displayOrder;
	private String displayFlag;
	/**
	 * A Set: whether two binaries count as duplicates depends on PfmActionBinaryVO's equals and
	 * hashCode, which it does not override itself. The setter stores the caller's set as given.
	 */
	private Set<PfmActionBinaryVO> pfmActionBinary;

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getNavigationType() {
		return navigationType;
	}

	public void setNavigationType(String navigationType) {
		this.navigationType = navigationType;
	}

	public String getContentSource() {
		return contentSource;
	}

	public void setContentSource(String contentSource) {
		this.contentSource = contentSource;
	}

	public String getBehavior() {
		return behavior;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}

	public String getSubmitHandler() {
		return submitHandler;
	}

	public void setSubmitHandler(String submitHandler) {
		this.submitHandler = submitHandler;
	}

	public String getSuccessHandler() {
		return successHandler;
	}

	public void setSuccessHandler(String successHandler) {
		this.successHandler = successHandler;
	}

	public String getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(String errorHandler) {
		this.errorHandler = errorHandler;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getDisplayFlag() {
		return displayFlag;
	}

	public void setDisplayFlag(String displayFlag) {
		this.displayFlag = displayFlag;
	}

	public Set<PfmActionBinaryVO> getPfmActionBinary() {
		return pfmActionBinary;
	}

	public void setPfmActionBinary(Set<PfmActionBinaryVO> pfmActionBinary) {
		this.pfmActionBinary = pfmActionBinary;
	}
}
