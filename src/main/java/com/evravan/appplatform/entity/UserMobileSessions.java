package com.evravan.appplatform.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The persistent class for the USER_MOBILE_SESSIONS database table (children of UserSessions).
 * 
 */
@Entity
@Table(name = "USER_MOBILE_SESSIONS")
public final class UserMobileSessions implements Serializable {
	private static final long serialVersionUID = 1413786137931L;

	/**
	 * No generator is declared, so the caller assigns userMobileSessionId before saving.
	 */
	@Id
	@Column(name = "USER_MOBILE_SESSION_ID")
	private int userMobileSessionId;

	@Column(name = "USER_SESSION_ID")
	private int userSessionId;

	public int getUserMobileSessionId() {
		return userMobileSessionId;
	}

	public void setUserMobileSessionId(int userMobileSessionId) {
		this.userMobileSessionId = userMobileSessionId;
	}

	public int getUserSessionId() {
		return userSessionId;
	}

	public void setUserSessionId(int userSessionId) {
		this.userSessionId = userSessionId;
	}
}
