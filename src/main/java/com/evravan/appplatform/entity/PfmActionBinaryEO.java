/*
 * Maps the PFM_ACTION_BINARIES table as a JPA entity on top of AppEO. It holds only the row's
 * generated key and the owning button's id, with plain accessors and no behaviour of its own.
 */
package com.evravan.appplatform.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * @purpose : Entity class for PFM_ACTION_BINARIES table (children of PfmButtonEO via BUTTON_ID)
 *
 */
@Entity
@Table(name = "PFM_ACTION_BINARIES")
public final class PfmActionBinaryEO extends AppEO {

	/**
	 * The id is taken from ACTION_BINARY_ID_SEQ on first save.
	 */
	@Id
	@SequenceGenerator(name = "generator", sequenceName = "ACTION_BINARY_ID_SEQ")
	@Column(name = "ACTION_BINARY_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int actionBinaryId;

	/**
	 * The owning button is held as a bare int column rather than a mapped association, so nothing
	 * here loads the button or checks that it exists, and an unset value is written as 0.
	 */
	@Column(name = "BUTTON_ID")
	private int buttonId;

	public int getActionBinaryId() {
		return actionBinaryId;
	}

	public void setActionBinaryId(int actionBinaryId) {
		this.actionBinaryId = actionBinaryId;
	}

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}
}
