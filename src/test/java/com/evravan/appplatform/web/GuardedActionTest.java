package com.evravan.appplatform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The guard of the dispatch actions, through NotificationAction: no profile, a second sign-in of
 * the same user, a value kept in the session, and an error in the action.
 */
public class GuardedActionTest {
	private static WebAppServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new WebAppServer();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.tomcat.stop();
	}

	@Test
	public void xhrWithoutSignInIsSessionOut() throws Exception {
		WebAppServer.Client browser = server.new Client();
		assertEquals("Session-out", browser.call("/NotificationAction.echn?action=getNotificationArray", null, true));
		assertEquals(500, browser.status);
	}

	@Test
	public void signedInUserKeepsTheNotificationArrayUntilSignedInElsewhere() throws Exception {
		WebAppServer.Client first = server.new Client();
		first.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
		first.call("/NotificationAction.echn", "action=setNotificationArray&notificationArr=%5B3%2C5%5D", true);
		String body = first.call("/NotificationAction.echn?action=getNotificationArray", null, true);
		assertEquals("[3,5]", new JSONObject(body).getString("notificationArr"));

		server.new Client().call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
		JSONObject refused = new JSONObject(first.call("/NotificationAction.echn?action=getNotificationArray", null, true));
		assertEquals(500, first.status);
		assertTrue(refused.getBoolean("illegalAccess"));
		assertTrue(refused.getString("TRNMESSAGELIST"), refused.getString("TRNMESSAGELIST").contains("127.0.0.1"));
	}

	@Test
	public void unexpectedErrorInTheActionIsReportedAsJson() throws Exception {
		WebAppServer.Client browser = server.new Client();
		browser.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
		JSONObject error = new JSONObject(browser.call("/NotificationAction.echn", "action=send&pageValueObject=not-json", true));
		assertEquals(500, browser.status);
		assertEquals("exception", error.getString("type"));
	}
}
