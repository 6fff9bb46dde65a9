package com.evravan.appplatform.web.util;

import com.evravan.base.db.DatabaseUtilities;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Process-wide tracker of HTTP sessions, capped at a count fixed when the list is created.
 */
public final class UserSessionTracking {
	public static UserSessionTracking getUserSessionTrack() {
		if (sessionTrack == null) {
			sessionTrack = new UserSessionTracking();
		}
		return sessionTrack;
	}

	public static boolean isSessionOverflow() {
		return sessionOverflow;
	}

	private static void setSessionOverflow(boolean sessionOverflow) {
		UserSessionTracking.sessionOverflow = sessionOverflow;
	}

	private static UserSessionTracking sessionTrack = null;
	private Vector<Object> sessionList = null;
	private static boolean sessionOverflow = false;

	private UserSessionTracking() {
		int noOfUsers = 10;

		Connection conUserNo = null;
		PreparedStatement pstUserNo = null;
		ResultSet rstUserNo = null;

		try {
			System.out.println("NO OF USERS ALLOWED : " + noOfUsers);
			// the vector's capacity is the number of sessions allowed at once
			sessionList = new Vector<Object>(noOfUsers);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conUserNo != null) {
					DatabaseUtilities.close(conUserNo, pstUserNo, rstUserNo);
				}
			} catch (Exception e1) {
			}
		}
	}

	public void addSession(HttpSession session) {
		// The limit is the current list's capacity, not a separate counter. Adds stop at capacity,
		// so the Vector never grows past it. A null session, or one arriving when the list is
		// full, is not tracked; the latter sets the overflow flag until a session is tracked again.
		if (sessionList.capacity() > sessionList.size() && session != null) {
			sessionList.addElement(session);
			setSessionOverflow(false);
		} else if (session != null) {
			setSessionOverflow(true);
		}
	}

	public int getCurrentUsers() {
		return sessionList.size();
	}

	public Vector<Object> getSessionList() {
		return sessionList;
	}

	public void removeSession(HttpSession session) {
		String fName = "";
		if (session != null) {
			File f = new File(fName);
			if (f.exists()) {
				f.delete();
			}
			sessionList.remove(session);
		}

	}

	/**
	 * Replacing the list also replaces the limit, because addSession checks this list's capacity.
	 */
	public void setSessionList(Vector<Object> sessionList) {
		this.sessionList = sessionList;
	}

}
