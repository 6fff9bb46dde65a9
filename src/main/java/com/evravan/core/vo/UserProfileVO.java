package com.evravan.core.vo;

import com.evravan.appplatform.vo.ProfileVO;

/**
 * Profile of the signed-in user, kept in the session as USER_PROFILE.
 */
public class UserProfileVO extends ProfileVO {
	private static final long serialVersionUID = -2385601935546281920L;
	private int userId;
	private String loggedSessionGUID;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @return the GUID of this sign-in's COR_LOGIN_DETAILS row
	 */
	public String getLoggedSessionGUID() {
		return loggedSessionGUID;
	}

	public void setLoggedSessionGUID(String loggedSessionGUID) {
		this.loggedSessionGUID = loggedSessionGUID;
	}
}
