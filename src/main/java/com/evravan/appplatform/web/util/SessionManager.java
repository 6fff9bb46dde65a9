/*
 * Keeps per-user values in an organization-scoped session cache rather than in the HTTP session.
 * It finds the organization and the user through the USER_PROFILE attribute of an existing HTTP
 * session. The get, remove and set methods each build the key the same way, so a value stored by
 * setAttribute is found by getAttribute and removeAttribute. Each instance also sets the response
 * content type and the TRNMESSAGE request attribute for its request.
 */
package com.evravan.appplatform.web.util;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.util.TransactionMessage;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class SessionManager {
	private static final BaseLogger logger = BaseLogger.getLogger(SessionManager.class);

	/**
	 * Each call returns a new instance bound to this one request and response pair.
	 */
	public static SessionManager getInstance(HttpServletRequest request, HttpServletResponse response) {
		return new SessionManager(request, response);
	}

	private HttpServletRequest request = null;
	private HttpServletResponse response = null;

	private SessionManager() {
	}

	private SessionManager(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public Object getAttribute(String name) throws BaseException {
		// getSession(false) returns null instead of creating a session, so a request without a
		// session reads nothing.
		HttpSession httpSession = request.getSession(false);
		if (httpSession == null) {
			return null;
		}
		logger.info("User Profile:" + httpSession.getAttribute("USER_PROFILE"));
		// With no session, or no USER_PROFILE in it, nothing is read, and null is returned, the same
		// as for a missing key.
		if (httpSession.getAttribute("USER_PROFILE") != null) {
			ProfileVO profileVO = (ProfileVO) httpSession.getAttribute("USER_PROFILE");
			// The key joins the name, "_U" and the user id: name "cart" and user id 42 give
			// "cart_U42" in the cache for the profile's org id.
			return CacheUtils.getSessionCache(profileVO.getOrgId())
					.retrieve(name + "_U" + profileVO.getLoggedUserId());
		}
		return null;
	}

	public void removeAttribute(String name) throws BaseException {
		HttpSession httpSession = request.getSession(false);
		if (httpSession == null) {
			return;
		}
		logger.info("User Profile:" + httpSession.getAttribute("USER_PROFILE"));
		if (httpSession.getAttribute("USER_PROFILE") != null) {
			ProfileVO profileVO = (ProfileVO) httpSession.getAttribute("USER_PROFILE");
			// This uses the same key as getAttribute, so it clears what setAttribute stored.
			CacheUtils.getSessionCache(profileVO.getOrgId()).delete(name + "_U" + profileVO.getLoggedUserId());
		}
	}

	public synchronized void setAttribute(String name, Serializable object) throws BaseException {
		HttpSession httpSession = request.getSession(false);
		if (httpSession == null) {
			return;
		}
		logger.info("User Profile:" + httpSession.getAttribute("USER_PROFILE"));
		if (httpSession.getAttribute("USER_PROFILE") != null) {
			ProfileVO profileVO = (ProfileVO) httpSession.getAttribute("USER_PROFILE");
			System.out.println(name + " " + httpSession + " " + httpSession.getId() + " " + profileVO.getOrgId());
			// A null value is ignored, so setting null leaves any existing entry in place;
			// removeAttribute clears it.
			if (object != null) {
				CacheUtils.getSessionCache(profileVO.getOrgId()).put(name + "_U" + profileVO.getLoggedUserId(),
						object);
			}
		}
	}

	public void setContentType(String contentType) {
		this.response.setContentType(contentType);
	}

	/**
	 * All three overloads write the same TRNMESSAGE request attribute, so the last call in a
	 * request replaces earlier ones.
	 */
	public void setTransactionMessage(String message) {
		this.request.setAttribute("TRNMESSAGE", message);
	}

	public void setTransactionMessage(String bundleName, String message) {
		this.request.setAttribute("TRNMESSAGE", message);
	}

	public void setTransactionMessage(String bundleName, TransactionMessage transactionMessage) {
		this.request.setAttribute("TRNMESSAGE", transactionMessage);
	}

}
