package com.evravan.base.type;

import java.io.Serializable;

/**
 * A money amount, formatted with the user's currency symbol and monetary separator (see
 * NumberUtils).
 */
public final class AppCurrency implements Serializable {
	private static final long serialVersionUID = -6302207524712839457L;
	private Double value;

	public AppCurrency(double value) {
		this.value = value;
	}

	/**
	 * @return the amount, or null when no value is held
	 */
	public Double getValue() {
		return value;
	}
}
