package com.evravan.base.util;

import com.evravan.appplatform.enumeration.LogOutType;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.logs.BaseLogger;

/**
 * Keeps the login records in step with the web server: a server that stops, or that starts after
 * stopping without notice, leaves no login record open.
 */
public final class UserSessionUtil {
	private static final BaseLogger logger = BaseLogger.getLogger(UserSessionUtil.class);

	private UserSessionUtil() {
	}

	public static void updateUserSessionWebServerUp() {
		closeOpenLogins();
	}

	public static void updatUserSessionWebServerDown() {
		closeOpenLogins();
	}

	private static void closeOpenLogins() {
		int count = new SpringUtils().update(
				"UPDATE COR_LOGIN_DETAILS SET LOGGED_OUT_TIME = ?, LOGGED_OUT_MODE = ?, LOGGED_OUT_BY = ? WHERE LOGGED_OUT_TIME IS NULL",
				new Object[] { System.currentTimeMillis(), String.valueOf(LogOutType.WEBSERVER_SHUTDOWN), "SYSTEM" });
		logger.info("Login records closed by the web server: " + count);
	}
}
