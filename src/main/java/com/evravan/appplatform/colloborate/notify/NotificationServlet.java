/*
 * Handles Tomcat Comet events for long-held notification requests. On a BEGIN event from a
 * logged-in user, it sets a connection timeout and starts a new thread running a
 * NotificationReceiver that writes to the response. READ, END, ERROR and any other event type just
 * close the event, as does every event that fails the user check.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;
import com.evravan.core.vo.UserProfileVO;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.comet.CometEvent;
import org.apache.catalina.comet.CometProcessor;

public final class NotificationServlet extends HttpServlet implements
		CometProcessor {

	private static final long serialVersionUID = 2450692017526980734L;
	private static BaseLogger logger = BaseLogger
			.getLogger(NotificationServlet.class);

	@Override
	public void init() throws ServletException {
	}

	@Override
	public void event(final CometEvent event) throws IOException,
			ServletException {
		HttpServletRequest request = event.getHttpServletRequest();
		HttpServletResponse response = event.getHttpServletResponse();
		// The profile is read twice under the same session key: once straight from the HttpSession
		// as a UserProfileVO, and once through SessionManager as a ProfileVO. The user id comes
		// from the first and the time zone from the second.
		final UserProfileVO userProfileVO = (UserProfileVO) request
				.getSession().getAttribute("USER_PROFILE");

		SessionManager sessionManager = SessionManager.getInstance(request,
				response);
		ProfileVO userProfile = null;
		try {
			userProfile = (ProfileVO) sessionManager
					.getAttribute("USER_PROFILE");
		} catch (BaseException exception) {
			// A SessionManager failure is only printed and leaves the ProfileVO null, which sends
			// the event to the close branch.
			exception.printStackTrace();
		}

		// Events are handled only when both profiles are present and the user id is positive.
		// Otherwise the event is closed at once.
		if (userProfileVO != null && userProfileVO.getUserId() > 0 && userProfile != null) {
			logger.info("userId:::::::::" + userProfileVO.getUserId());
			logger.info("userProfile:::::" + userProfile.getTimeZoneId());
			if (event.getEventType() == CometEvent.EventType.BEGIN) {
				logger.info("Event Begin... " + request.getSession().getId() + " " + event);
				logger.info("Event Begin...  " + request + " " + response + " "
						+ request.getHeader("X-Requested-With"));
				// Tomcat's Comet timeout for this connection, given in milliseconds.
				request.setAttribute("org.apache.tomcat.comet.timeout",
						new Integer(40000));
				final ProfileVO profileVO = new ProfileVO();
				profileVO.setTimeZoneId(userProfile.getTimeZoneId());
				final NotificationReceiver receiver = new NotificationReceiver();
				receiver.setResponse(response);
				receiver.setUserId(userProfileVO.getUserId());
				receiver.setProfileVO(profileVO);
				// The receiver runs on a plain thread with no async context, so it only writes and
				// closes the response writer and completes nothing.
				Thread notifyThread = new Thread(receiver);
				notifyThread.start();
			} else if (event.getEventType() == CometEvent.EventType.READ) {
				logger.info("Event Read... " + request.getSession().getId());
				logger.info("Event Read...  " + request + " " + response);
				event.close();
				request = null;
				response = null;
			} else if (event.getEventType() == CometEvent.EventType.END) {
				logger.info("Event Closed... " + request.getSession().getId());
				logger.info("Event Closed...  " + request + " " + response);
				event.close();
				request = null;
				response = null;
			} else if (event.getEventType() == CometEvent.EventType.ERROR) {
				logger.info("Event Error... " + request.getSession().getId());
				logger.info("Event Error...  " + request + " " + response + " "
						+ event.getEventSubType());
				event.close();
				request = null;
				response = null;
			} else {
				// Any other event type is logged as an invalid session and closed.
				logger.info("Invalid Session....");
				event.close();
				request = null;
				response = null;
			}
		} else {
			event.close();
		}

	}

	@Override
	public void destroy() {
	}
}
