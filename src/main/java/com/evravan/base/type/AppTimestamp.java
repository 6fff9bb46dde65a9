package com.evravan.base.type;

import java.io.Serializable;

/**
 * A point in time held as epoch milliseconds (UTC). It is shown in the user's time zone by
 * AppTimestampSerializer and stored as a number by AppTimestampType.
 */
public final class AppTimestamp implements Serializable {
	private static final long serialVersionUID = -3650391825390870862L;
	/**
	 * Boxed so that an instance filled reflectively (Gson without a profile) may hold no value.
	 */
	private Long time;

	public AppTimestamp(long time) {
		this.time = time;
	}

	/**
	 * @return the epoch milliseconds, or null when no value is held
	 */
	public Long getTime() {
		return time;
	}
}
