/*
 * Declares per-user session bookkeeping: recording a login, updating it at logout with a
 * LogOutType and remarks, and looking up the user's GUID, logged-in state, logout source and last
 * logout time.
 */
package com.evravan.appplatform.contract;

import com.evravan.appplatform.enumeration.LogOutType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.UserLoginDetailsVO;
import com.evravan.base.exception.BaseException;

public interface UserSessionLoggerContract {
	
	boolean registerLogin(UserLoginDetailsVO loggedInUserDetails) throws BaseException;
	boolean updateSessionLoginInfo(String guId, int userId, LogOutType logOutType, String logOutRemarks);
	String fetchLoggedUserGUID(int userId);
	boolean doesUserAlreadyLoggedIn(int userId) throws AppException;
	String fetchLoggedOutFrom(String guId);
	/**
	 * The return is a primitive long, so null cannot signal that no logout time exists.
	 */
	long getLastLoggedOutTime(int userId);

}
