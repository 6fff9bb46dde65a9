package com.evravan.base.type;

import java.io.Serializable;

/**
 * A calendar date held as epoch milliseconds (UTC), shown as dd-MMM-yyyy in the user's time zone.
 */
public final class AppDate implements Serializable {
	private static final long serialVersionUID = 5185327785112963245L;
	/**
	 * Boxed so that an instance filled reflectively (Gson without a profile) may hold no value.
	 */
	private Long time;

	public AppDate(long time) {
		this.time = time;
	}

	/**
	 * @return the epoch milliseconds, or null when no value is held
	 */
	public Long getTime() {
		return time;
	}
}
