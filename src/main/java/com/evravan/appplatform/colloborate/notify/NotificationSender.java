/*
 * Provides static entry points that send web notifications, plain and HTML mail, and push
 * messages. Each entry point resolves the matching service through NodeContext by org and service
 * name, then makes one call on it. The two mail methods share a helper for that lookup.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.colloborate.service.EmailService;
import com.evravan.appplatform.colloborate.service.IClbrNotification;
import com.evravan.appplatform.colloborate.service.PushNotificationService;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationsVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.MailVO;
import com.evravan.appplatform.vo.PushNotificationMessagePoolVO;
import com.evravan.base.exception.BaseException;

public final class NotificationSender {

	public static void sendNotification(
			final ClbrNotificationsVO notificationVO, final int userId,
			final int orgId) throws BaseException, ClassNotFoundException {

		// Nothing is caught here, so a failed lookup reaches the caller as its own checked
		// exception.
		final IClbrNotification notification = (IClbrNotification) NodeContext
				.getContext(orgId, "clbr",
						userId, "notification");
		notification.notify(notificationVO, orgId);
	}

	public static void sendMail(MailVO mail, final int userId,
			final int orgId) throws AppException {
		
		try {
			EmailService mailClient = getMailClient(userId, orgId);
			mailClient.sendMail(mail);
		} catch (ClassNotFoundException e) {
			// Only a failed class lookup becomes an AppException; the mail service call itself is
			// not caught here.
			throw new AppException(e);
		}
	}

	public static String sendHTMLMail(final MailVO htmlMail,
			final int userId, final int orgId) throws AppException {
		String mailResponse = "";
		try {
			EmailService mailClient = getMailClient(userId, orgId);
			mailResponse = mailClient.sendHTMLMail(htmlMail, true);
		} catch (ClassNotFoundException e) {
			throw new AppException(e);
		}
		return mailResponse;

	}

	/**
	 * Shared by both mail methods; the service is resolved from the org id and the service name
	 * through the three-argument getContext form.
	 */
	private static EmailService getMailClient(final int userId,
			final int orgId) throws ClassNotFoundException {
		return (EmailService) NodeContext.getContext(orgId,
				"clbr", "eMailService");
	}

	public static PushNotificationMessagePoolVO sendPushNotification(
			PushNotificationMessagePoolVO pushNotificationMessageVO,
			final int userId, final int orgId) throws AppException {
		try {
			PushNotificationService pushNotification = (PushNotificationService) NodeContext
					.getContext(orgId, "clbr",
							userId, "pushNotification");
			// The caller gets back the object the push service returns, which replaces the one
			// passed in.
			pushNotificationMessageVO = pushNotification
					.sendPushNotification(pushNotificationMessageVO);
		} catch (ClassNotFoundException exception) {
			throw new AppException(exception);
		}
		return pushNotificationMessageVO;
	}
}
