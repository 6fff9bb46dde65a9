/*
 * Signs in as user 1 on a fresh WebAppServer and checks that user's newest COR_LOGIN_DETAILS row.
 * The test expects no logout time after sign-in, SESSION_TIMEOUT by SYSTEM after the session is
 * expired through Tomcat's manager, and WEBSERVER_SHUTDOWN once Tomcat stops.
 */
package com.evravan.appplatform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.evravan.base.db.SpringUtils;

/**
 * Sign-in, session end and server stop, each seen in the user's login records.
 */
public class SignInTest {

	/**
	 * Newest row first by LOGIN_DETAIL_ID. get(0) throws if user 1 has no login row at all.
	 */
	private static Map<String, Object> lastLogin() {
		return new SpringUtils().queryForList(
				"SELECT LOGGED_OUT_TIME, LOGGED_OUT_MODE, LOGGED_OUT_BY FROM COR_LOGIN_DETAILS WHERE USER_ID = 1 ORDER BY LOGIN_DETAIL_ID DESC",
				new Object[] {}).get(0);
	}

	@Test
	public void signInRecordsTheLoginAndSessionEndAndServerStopCloseIt() throws Exception {
		WebAppServer server = new WebAppServer();
		try {
			WebAppServer.Client browser = server.new Client();
			String page = browser.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
			assertEquals(200, browser.status);
			assertTrue(page, page.contains("Signed in as admin"));
			assertEquals(null, lastLogin().get("LOGGED_OUT_TIME"));

			server.context.getManager().findSession(browser.sessionId()).expire();
			assertEquals("SESSION_TIMEOUT", lastLogin().get("LOGGED_OUT_MODE"));
			assertEquals("SYSTEM", lastLogin().get("LOGGED_OUT_BY"));

			// A fresh sign-in opens a new row, so the check after stop reads a login that was
			// still open when Tomcat shut down.
			server.new Client().call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
		} finally {
			server.tomcat.stop();
		}
		assertEquals("WEBSERVER_SHUTDOWN", lastLogin().get("LOGGED_OUT_MODE"));
	}
}
