/*
 * Maps a PFM_BUTTONS row describing a button tied to an object by OBJECT_ID, with its label, kind,
 * action, navigation, handler and display settings held as plain strings and ints, plus the audit
 * columns inherited from AppEO. The id comes from the BUTTON_ID_SEQ sequence when a new button is
 * persisted. Its action binaries form a child collection that is fetched together with the button
 * and cascaded, so persisting, merging or removing a button does the same to each of them.
 */
package com.evravan.appplatform.entity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * @purpose : Entity class for PFM_BUTTONS table
 *
 */
@Entity
@Table(name = "PFM_BUTTONS")
public final class PfmButtonEO extends AppEO {

	/**
	 * GenerationType.AUTO with the named sequence generator: the provider takes the next
	 * BUTTON_ID_SEQ value for a new button.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "BUTTON_ID_SEQ")
	@Column(name = "BUTTON_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int buttonId;

	/**
	 * Plain int reference with no JPA relationship, so no object is loaded or cascaded through it.
	 */
	@Column(name = "OBJECT_ID")
	private int objectId;

	@Column(name = "NAME")
	private String name;

	@Column(name = "LABEL")
	private String label;

	@Column(name = "TYPE")
	private String type;

	@Column(name = "ACTION_TYPE")
	private String actionType;

	@Column(name = "NAVIGATION_TYPE")
	private String navigationType;

	@Column(name = "CONTENT_SOURCE")
	private String contentSource;

	@Column(name = "BEHAVIOR")
	private String behavior;

	/**
	 * The three handler columns are stored as plain strings; this class neither validates nor
	 * resolves them.
	 */
	@Column(name = "SUBMIT_HANDLER")
	private String submitHandler;

	@Column(name = "SUCCESS_HANDLER")
	private String successHandler;

	@Column(name = "ERROR_HANDLER")
	private String errorHandler;

	/**
	 * Primitive int, so a new button that never has setDisplayOrder called is saved with 0.
	 */
	@Column(name = "DISPLAY_ORDER")
	private int displayOrder;

	@Column(name = "DISPLAY_FLAG")
	private String displayFlag;

	@Fetch(FetchMode.JOIN)
	@OneToMany(cascade = { CascadeType.ALL })
	@JoinColumn(name = "BUTTON_ID")
	private Set<PfmActionBinaryEO> pfmActionBinary;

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

	/**
	 * Returns the field itself, not a copy, so changes to the set on a managed button are picked
	 * up at flush.
	 */
	public Set<PfmActionBinaryEO> getPfmActionBinary() {
		return pfmActionBinary;
	}

	public void setPfmActionBinary(Set<PfmActionBinaryEO> pfmActionBinary) {
		this.pfmActionBinary = pfmActionBinary;
	}
}
