package com.evravan.base.type;

import java.io.Serializable;

/**
 * A whole number, formatted with the user's grouping settings (see NumberUtils).
 */
public final class AppNumber implements Serializable {
	private static final long serialVersionUID = -1243908271525012837L;
	private Long number;

	public AppNumber(long number) {
		this.number = number;
	}

	/**
	 * @return the number, or null when no value is held
	 */
	public Long getNumber() {
		return number;
	}
}
