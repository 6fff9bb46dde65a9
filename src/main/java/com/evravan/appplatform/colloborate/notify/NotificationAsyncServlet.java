/*
 * Serves a notification poll as an asynchronous servlet request. It reads the session profile, and
 * for a logged-in user hands the open async context to a NotificationReceiver started on a
 * container thread. That receiver writes the notifications and completes the request.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.util.SessionManager;
import com.evravan.base.exception.BaseException;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class NotificationAsyncServlet extends HttpServlet {

	private static final long serialVersionUID = -1275778282545690798L;

	@Override
	protected void doGet(final HttpServletRequest request,
			final HttpServletResponse response) throws ServletException,
			IOException {
		SessionManager sessionManager = SessionManager.getInstance(request,
				response);
		ProfileVO userProfile = null;
		try {
			userProfile = (ProfileVO) sessionManager
					.getAttribute("USER_PROFILE");
		} catch (BaseException exception) {
			// A session read failure is only printed and leaves the profile null, so the request
			// falls into the branch that completes it with no receiver.
			exception.printStackTrace();
		}
		// Async mode starts before the user check. A request without a valid profile gets no
		// receiver and is completed here at once.
		final AsyncContext asyncContext = request.startAsync(request, response);
		if (userProfile != null && userProfile.getLoggedUserId() > 0) {
			// The receiver gets a new profile that carries only the session profile's time zone
			// id.
			final ProfileVO profileVO = new ProfileVO();
			profileVO.setTimeZoneId(userProfile.getTimeZoneId());
			final NotificationReceiver receiver = new NotificationReceiver();
			receiver.setAsynContext(asyncContext);
			receiver.setUserId(userProfile.getLoggedUserId());
			receiver.setProfileVO(profileVO);
			asyncContext.start(receiver);
		} else {
			asyncContext.complete();
		}
	}

}
