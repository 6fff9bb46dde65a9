package com.evravan.appplatform.vo;

/**
 * A binary attached to a button action (PFM_ACTION_BINARIES). Property names match
 * PfmActionBinaryEO.
 */
public class PfmActionBinaryVO extends AppVO {
	private static final long serialVersionUID = -5283740925815150127L;
	private int actionBinaryId;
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
