/*
 * Tests the shared UserSessionTracking list using bare proxy HttpSession objects. The list is
 * emptied before each test because the singleton outlives single tests. The checks cover counting,
 * a null add that is not counted, removal, and a cap of ten with an overflow flag that rises on
 * the eleventh add and falls once a slot is free again.
 */
package com.evravan.appplatform.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

public class UserSessionTrackingTest {

	private final UserSessionTracking tracking = UserSessionTracking.getUserSessionTrack();

	/**
	 * Identity equals and hashCode let the list's contains and remove tell proxies apart. Every
	 * other method returns null, so an HttpSession method with a primitive return would throw on
	 * unboxing.
	 */
	private static HttpSession session() {
		return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return null;
					}
				});
	}

	@Before
	public void emptyTheList() {
		// clear keeps the Vector's capacity, which is the cap
		tracking.getSessionList().clear();
	}

	@Test
	public void sessionsAreTrackedAndRemoved() {
		HttpSession one = session();
		tracking.addSession(one);
		tracking.addSession(session());
		tracking.addSession(null);
		// Two sessions and a null were added, and only the two sessions are expected to count.
		assertEquals(2, tracking.getCurrentUsers());

		tracking.removeSession(one);
		assertEquals(1, tracking.getCurrentUsers());
		assertFalse(tracking.getSessionList().contains(one));
	}

	@Test
	public void sessionsPastTheCapOfTenAreNotTrackedAndRaiseTheOverflowFlag() {
		for (int i = 0; i < 10; i++) {
			tracking.addSession(session());
		}
		assertFalse(UserSessionTracking.isSessionOverflow());
		HttpSession eleventh = session();
		tracking.addSession(eleventh);
		assertEquals(10, tracking.getCurrentUsers());
		assertTrue(UserSessionTracking.isSessionOverflow());

		// Freeing the first slot must let the eleventh session in and clear the overflow flag.
		tracking.removeSession((HttpSession) tracking.getSessionList().get(0));
		tracking.addSession(eleventh);
		assertFalse(UserSessionTracking.isSessionOverflow());
	}
}
