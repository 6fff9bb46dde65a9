/*
 * Fetches the notifications for one user and writes them as the HTTP response. Either servlet
 * fills it through the setters: the async servlet sets the async context, and the Comet servlet
 * sets the raw response. run() writes through whichever is set and prefers the async context.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.colloborate.service.IClbrNotification;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.logs.BaseLogger;

import java.io.PrintWriter;

import javax.servlet.AsyncContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class NotificationReceiver implements Runnable {

	private static BaseLogger logger = BaseLogger
			.getLogger(NotificationReceiver.class);
	private HttpServletResponse response = null;
	private AsyncContext asynContext = null;
	private ProfileVO profileVO = null;
	private int userId;

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(final HttpServletResponse response) {
		this.response = response;
	}

	public AsyncContext getAsynContext() {
		return asynContext;
	}

	public void setAsynContext(final AsyncContext asynContext) {
		this.asynContext = asynContext;
	}

	public ProfileVO getProfileVO() {
		return profileVO;
	}

	public void setProfileVO(final ProfileVO profileVO) {
		this.profileVO = profileVO;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(final int userId) {
		this.userId = userId;
	}

	@Override
	public void run() {
		try {

			// Each run builds a new Spring context from the classpath XML and closes it right
			// after the notification bean is taken from it.
			final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
					"clbr-client-services-config.xml");
			final IClbrNotification notification = (IClbrNotification) context.getBean("notification");
			context.close();
			final String message = notification.getUserNotifications(userId,
					profileVO);

			// The sentinel string means nothing is written. A null message fails this check with a
			// NullPointerException, which the catch below drops without logging.
			if (!message.equals("##INVALID##")) {
				PrintWriter pw = null;
				if (asynContext != null) {
					pw = asynContext.getResponse().getWriter();
				} else {
					pw = response.getWriter();
				}
				pw.println(message);
				pw.flush();
				pw.close();
			}
		} catch (Exception exe) {
			if (!(exe instanceof NullPointerException)) {
				logger.error(exe);
			}
		}
		// Completion sits after the catch, so an async request is closed even when the fetch or
		// the write failed.
		if (asynContext != null) {
			asynContext.complete();
		}

	}

}
