/*
 * Runs a manual send from a main method: one web notification, then one mail sent first as plain
 * text and then as HTML. The notification and mail objects are built in memory with fixed sample
 * values before being handed to NotificationSender.
 */
package com.evravan.appplatform.colloborate.notify;

import com.evravan.appplatform.colloborate.vo.ClbrNotificationActionsVO;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationRecipientsVO;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationsVO;
import com.evravan.appplatform.node.NodeManager;
import com.evravan.appplatform.vo.MailVO;
import com.evravan.base.exception.BaseException;
import com.evravan.base.security.StringEncrypter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NotificationSenderTest {

	public static void main(final String[] args) throws Exception {
		// Node setup has to run before any send, because every sender method looks up its service
		// through NodeContext.
		NodeManager.initNodes();
		ClbrNotificationsVO notificationVO = createMessage();
		// The notification goes out as user 83 in org 1, while both mails use user 1 in org 1.
		NotificationSender.sendNotification(notificationVO, 83, 1);

		MailVO mailVO = getNotificationVO();
		NotificationSender.sendMail(mailVO, 1, 1);
		// The same MailVO serves both calls: it carries a plain message for sendMail and an HTML
		// message for sendHTMLMail.
		NotificationSender.sendHTMLMail(mailVO, 1, 1);

	}

	private static MailVO getNotificationVO()
			throws MalformedURLException, BaseException {
		MailVO simpleMailVO = new MailVO();

		// Mail server settings travel in this string map under fixed upper-case keys, and the
		// password is stored after encryption through StringEncrypter.
		Map<String, String> mailDomainMap = new HashMap<>();
		mailDomainMap.put("HOST", "aspmx.l.google.com");
		mailDomainMap.put("PORT", "25");
		mailDomainMap.put("USERNAME", "admin@mail.example");
		mailDomainMap.put("PASSWORD", StringEncrypter.encrypt("PASSWORD_PLACEHOLDER"));
		mailDomainMap.put("AUTHENTICATION", "Y");
		mailDomainMap.put("COMMUNICATION_PROTOCOL", "NONE");

		simpleMailVO.setMailDomainMap(mailDomainMap);
		simpleMailVO.setFromAddress("user@mail.example");
		final String[] to = { "user@mail.example" };
		simpleMailVO.setToAddress(to);
		simpleMailVO.setSubject("welcome");
		simpleMailVO.setMessage("welcome");
		simpleMailVO.setHtmlMessage("<html><body><b>welcome</b></body></html>");
		// This one URL is used twice, as the only inline image URL and as the source of the single
		// attachment.
		URL url = new URL(
				"https://images.example/photo.jpg");
		URL[] imageUrl = { url };

		simpleMailVO.setImageUrl(imageUrl);
		File imageDir = new File("C:/Users/user/Desktop/1.jpg");
		simpleMailVO.setImageDir(imageDir);

		List<EmailAttachment> attachments = new ArrayList<EmailAttachment>();
		EmailAttachment attachment = new EmailAttachment();
		attachment.setURL(url);
		attachment.setDisposition("attachment");
		attachment.setDescription("Screenshot");
		attachment.setName("scht");
		attachments.add(attachment);
		simpleMailVO.setAttachments(attachments);
		return simpleMailVO;

	}

	private static ClbrNotificationsVO createMessage() {
		ClbrNotificationsVO notVO = new ClbrNotificationsVO();
		notVO.setNotificationType("WEB");
		notVO.setMessageType("ERROR");
		notVO.setMessageUrl("http://localhost:8080/openSelectedMessageDescription");
		notVO.setMessage("This is a ERROR message 2");
		notVO.setCreatedOn(System.currentTimeMillis());
		// Both actions carry the same URL, so whether the set keeps one or two entries depends on
		// the equals and hashCode of ClbrNotificationActionsVO.
		Set<ClbrNotificationActionsVO> actionSet = new HashSet<ClbrNotificationActionsVO>();
		ClbrNotificationActionsVO actionsVO = new ClbrNotificationActionsVO();
		actionsVO.setActionUrl("http://actionurl");
		actionSet.add(actionsVO);
		actionsVO = new ClbrNotificationActionsVO();
		actionsVO.setActionUrl("http://actionurl");
		actionSet.add(actionsVO);
		notVO.setNotificationActions(actionSet);

		// Two recipients, users 1 and 3, are both marked delivered with Y.
		Set<ClbrNotificationRecipientsVO> recSet = new HashSet<ClbrNotificationRecipientsVO>();
		ClbrNotificationRecipientsVO recVO = new ClbrNotificationRecipientsVO();
		recVO.setUserId(1);
		recVO.setIsDelivered("Y");
		recSet.add(recVO);
		recVO = new ClbrNotificationRecipientsVO();
		recVO.setUserId(3);
		recVO.setIsDelivered("Y");
		recSet.add(recVO);
		notVO.setNotificationRecipients(recSet);
		return notVO;
	}

}
