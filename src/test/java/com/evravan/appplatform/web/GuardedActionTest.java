/*
 * One server is started before all tests and stopped after them. Each test makes its own Client so
 * that sessions do not mix, except where a second client signs in on purpose. Calls with the last
 * argument true are the XHR requests the guard judges.
 */
package com.evravan.appplatform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.web.util.PlatformMessageResourceFactory;
import com.evravan.appplatform.web.util.SessionManager;

/**
 * The guard of the dispatch actions, through NotificationAction: no profile, a second sign-in of
 * the same user (also for a request marked isApi), a value kept in the session, and an error in
 * the action; the session store without a session, and the messages of the folder bundle.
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
		// Without a profile in the session, the body is the bare text Session-out and the status
		// is 500.
		assertEquals("Session-out", browser.call("/NotificationAction.echn?action=getNotificationArray", null, true));
		assertEquals(500, browser.status);
	}

	@Test
	public void signedInUserKeepsTheNotificationArrayUntilSignedInElsewhere() throws Exception {
		WebAppServer.Client first = server.new Client();
		first.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
		// The form value is the URL-encoded JSON array [3,5], stored in the first client's session
		// and read back unchanged below.
		first.call("/NotificationAction.echn", "action=setNotificationArray&notificationArr=%5B3%2C5%5D", true);
		String body = first.call("/NotificationAction.echn?action=getNotificationArray", null, true);
		assertEquals("[3,5]", new JSONObject(body).getString("notificationArr"));

		// A second client signing in as user 1 is enough to make the first session's next request
		// refused.
		server.new Client().call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
		JSONObject refused = new JSONObject(first.call("/NotificationAction.echn?action=getNotificationArray", null, true));
		assertEquals(500, first.status);
		assertTrue(refused.getBoolean("illegalAccess"));
		// The refusal message carries the address of the other sign-in; both clients run locally,
		// so it is 127.0.0.1.
		assertTrue(refused.getString("TRNMESSAGELIST"), refused.getString("TRNMESSAGELIST").contains("127.0.0.1"));
		// Marking the request isApi=Y does not bypass the refusal.
		JSONObject refusedApi = new JSONObject(first.call("/NotificationAction.echn?action=getNotificationArray&isApi=Y", null, true));
		assertEquals(500, first.status);
		assertTrue(refusedApi.getBoolean("illegalAccess"));
	}

	@Test
	public void unexpectedErrorInTheActionIsReportedAsJson() throws Exception {
		WebAppServer.Client browser = server.new Client();
		browser.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
		// A pageValueObject that is not JSON makes the send action fail inside the action.
		JSONObject error = new JSONObject(browser.call("/NotificationAction.echn", "action=send&pageValueObject=not-json", true));
		assertEquals(500, browser.status);
		assertEquals("exception", error.getString("type"));
		assertTrue(error.getString("TRNMESSAGE"), error.getString("TRNMESSAGE").contains("The operation failed."));
		// The check is case-sensitive, so the lowercase type value exception passes. Any exception
		// class name in the body fails it.
		assertFalse(error.toString(), error.toString().contains("Exception"));
	}

	@Test
	public void sessionStoreWithoutSessionReadsAndWritesNothing() throws Exception {
		HttpServletRequest noSession = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> null);
		SessionManager store = SessionManager.getInstance(noSession, null);
		assertNull(store.getAttribute("USER_PROFILE"));
		store.setAttribute("notificationArr", "[1]");
		// These calls must finish without throwing; there is nothing to read back.
		store.removeAttribute("notificationArr");
	}

	@Test
	public void topLevelMessageFileIsTheFallbackOfEveryLocale() throws Exception {
		File folder = Files.createTempDirectory("messages").toFile();
		Files.write(new File(folder, "messages.properties").toPath(), "key.top=Shown in every language\n".getBytes(StandardCharsets.UTF_8));
		// Only the top-level messages.properties exists in the folder, so a German lookup can only
		// be answered from it.
		assertEquals("Shown in every language", new PlatformMessageResourceFactory().createResources(folder.getPath()).getMessage(Locale.GERMAN, "key.top"));
	}
}
