package com.evravan.appplatform.web.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.http.HttpSession;

/**
 * The live HTTP sessions of this web application, by session id. Fed by SessionListener on
 * session creation and destruction; read by the REST services to accept a session id sent by a
 * client.
 */
public final class SessionInfo {

	private static final ConcurrentMap<String, HttpSession> SESSIONS = new ConcurrentHashMap<String, HttpSession>();

	private SessionInfo() {
	}

	/** Registers a newly created session. */
	public static void addSession(HttpSession session) {
		if (session != null) {
			SESSIONS.put(session.getId(), session);
		}
	}

	/** Forgets a destroyed session. */
	public static void removeSession(HttpSession session) {
		if (session != null) {
			SESSIONS.remove(session.getId());
		}
	}

	/** @return true when a live session has this id. */
	public static boolean isValidSession(String sessionId) {
		return sessionId != null && SESSIONS.containsKey(sessionId);
	}

	/** @return the live session with this id, or null. */
	public static HttpSession getSession(String sessionId) {
		return sessionId == null ? null : SESSIONS.get(sessionId);
	}
}
