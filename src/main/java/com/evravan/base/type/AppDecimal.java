package com.evravan.base.type;

import java.io.Serializable;

/**
 * A decimal number, formatted with the user's separators and fraction digits (see NumberUtils).
 */
public final class AppDecimal implements Serializable {
	private static final long serialVersionUID = 7416651019254932704L;
	private Double value;

	public AppDecimal(double value) {
		this.value = value;
	}

	/**
	 * @return the value, or null when no value is held
	 */
	public Double getValue() {
		return value;
	}
}
