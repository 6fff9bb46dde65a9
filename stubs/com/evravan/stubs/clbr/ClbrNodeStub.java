/*
 * Runs in-memory and SMTP-backed versions of the collaboration services and binds each one with
 * Spring's RmiServiceExporter, keeping the exporters so that unexport can unbind them. For each
 * user, Notifications keeps two collections: a growing history list and a queue of undelivered
 * items. save adds to both; the long poll takes from the queue; fetchNotifications rebuilds the
 * queue from the newest history entries that are still unseen. notify gives a new id and saves the
 * same VO object once for each of its recipients. Mail builds a mixed multipart whose body is
 * plain text or a related HTML part with numbered inline images, followed by any URL-sourced
 * attachments, and wraps every failure in AppException.
 */
package com.evravan.stubs.clbr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.springframework.remoting.rmi.RmiServiceExporter;

import com.evravan.appplatform.colloborate.notify.EmailAttachment;
import com.evravan.appplatform.colloborate.service.EmailService;
import com.evravan.appplatform.colloborate.service.GeoCodingAPIService;
import com.evravan.appplatform.colloborate.service.IClbrNotification;
import com.evravan.appplatform.colloborate.service.PushNotificationService;
import com.evravan.appplatform.colloborate.service.TemplateTransformationService;
import com.evravan.appplatform.colloborate.service.TranslationService;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationRecipientsVO;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationsVO;
import com.evravan.appplatform.vo.MailVO;
import com.evravan.appplatform.vo.PushNotificationMessagePoolVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.security.StringEncrypter;
import com.google.gson.Gson;

/**
 * Stand-in for the collaboration node "clbr". It serves, over RMI under the bean names of
 * clbr-client-services-config.xml, six services:
 * <ul>
 * <li>notification: notifications kept in memory per user; each long-poll request
 * (getUserNotifications) gets the next undelivered one as JSON, or "##INVALID##" after
 * POLL_SECONDS; getAllNotifications lists them as a JSON array; updateSeenFlag marks them seen;</li>
 * <li>eMailService: sends the MailVO over SMTP with javax.mail to HOST/PORT of its domain map, or to
 * the system properties clbr.smtp.host/clbr.smtp.port when set (then no login and no TLS: a test
 * server on this machine such as GreenMail);</li>
 * <li>pushNotification, geoLocationAPIService, translationService, templateTransformationService:
 * plain stand-ins that record nothing and answer at once.</li>
 * </ul>
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.evravan.stubs.clbr.ClbrNodeStub [-Dexec.args=PORT] (default 1099)
 * [-Dclbr.smtp.host=localhost -Dclbr.smtp.port=3025].
 */
public final class ClbrNodeStub {
	public static final String INVALID = "##INVALID##";
	/** How long one long-poll request waits for a notification: less than Tomcat's 10 s async timeout. */
	public static long POLL_SECONDS = 8;

	public final Notifications notification = new Notifications();
	public final Mail eMailService = new Mail();
	private final List<RmiServiceExporter> exporters = new ArrayList<RmiServiceExporter>();

	/** Exports the six services on the RMI registry of the port (created if none runs there). */
	public ClbrNodeStub export(int port) throws Exception {
		export("notification", notification, IClbrNotification.class, port);
		export("eMailService", eMailService, EmailService.class, port);
		export("pushNotification", new Push(), PushNotificationService.class, port);
		export("geoLocationAPIService", new GeoCoding(), GeoCodingAPIService.class, port);
		export("translationService", new Translation(), TranslationService.class, port);
		export("templateTransformationService", new Template(), TemplateTransformationService.class, port);
		return this;
	}

	private void export(String name, Object service, Class<?> type, int port) throws Exception {
		RmiServiceExporter exporter = new RmiServiceExporter();
		exporter.setServiceName(name);
		exporter.setService(service);
		exporter.setServiceInterface(type);
		exporter.setRegistryPort(port);
		exporter.afterPropertiesSet();
		exporters.add(exporter);
	}

	/** Unbinds the services (the registry itself stays). */
	public void unexport() throws Exception {
		for (RmiServiceExporter exporter : exporters) {
			exporter.destroy();
		}
		exporters.clear();
	}

	/** Notifications per user; recipients travel inside the VO (notify's int is the org). */
	public static final class Notifications implements IClbrNotification {
		private final AtomicInteger ids = new AtomicInteger();
		private final Map<Integer, List<ClbrNotificationsVO>> kept = new HashMap<Integer, List<ClbrNotificationsVO>>();
		private final Map<Integer, BlockingQueue<ClbrNotificationsVO>> undelivered = new HashMap<Integer, BlockingQueue<ClbrNotificationsVO>>();

		private synchronized List<ClbrNotificationsVO> kept(int userId) {
			List<ClbrNotificationsVO> list = kept.get(userId);
			if (list == null) {
				list = new ArrayList<ClbrNotificationsVO>();
				kept.put(userId, list);
			}
			return list;
		}

		private synchronized BlockingQueue<ClbrNotificationsVO> queue(int userId) {
			BlockingQueue<ClbrNotificationsVO> queue = undelivered.get(userId);
			if (queue == null) {
				queue = new LinkedBlockingQueue<ClbrNotificationsVO>();
				undelivered.put(userId, queue);
			}
			return queue;
		}

		@Override
		public synchronized ClbrNotificationsVO save(ClbrNotificationsVO vo, int userId) {
			if (vo.getNotificationId() == 0) {
				vo.setNotificationId(ids.incrementAndGet());
			}
			kept(userId).add(vo);
			queue(userId).add(vo);
			return vo;
		}

		@Override
		public synchronized ClbrNotificationsVO get(int notificationId, int userId) {
			for (ClbrNotificationsVO vo : kept(userId)) {
				if (vo.getNotificationId() == notificationId) {
					return vo;
				}
			}
			return null;
		}

		/** Newest first, at most totalMaxRecords. */
		@Override
		public synchronized List<ClbrNotificationsVO> getNotifications(int userId, int totalMaxRecords) {
			List<ClbrNotificationsVO> list = new ArrayList<ClbrNotificationsVO>(kept(userId));
			Collections.reverse(list);
			return new ArrayList<ClbrNotificationsVO>(list.subList(0, Math.min(Math.max(totalMaxRecords, 0), list.size())));
		}

		/** One notification per call, waiting up to POLL_SECONDS. */
		@Override
		public String getUserNotifications(int userId, ProfileVO userProfile) {
			try {
				ClbrNotificationsVO vo = queue(userId).poll(POLL_SECONDS, TimeUnit.SECONDS);
				return vo == null ? INVALID : new Gson().toJson(vo);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return INVALID;
			}
		}

		@Override
		public void notify(ClbrNotificationsVO vo, int orgId) {
			synchronized (this) {
				vo.setNotificationId(ids.incrementAndGet());
			}
			if (vo.getNotificationRecipients() != null) {
				for (ClbrNotificationRecipientsVO recipient : vo.getNotificationRecipients()) {
					recipient.setNotificationId(vo.getNotificationId());
					save(vo, recipient.getUserId());
				}
			}
		}

		@Override
		public void processObjectMessage(ClbrNotificationsVO vo, int userId) {
			save(vo, userId);
		}

		/** Puts the user's unseen notifications back in line for the long poll. */
		@Override
		public synchronized void fetchNotifications(int userId, int maxRecords) {
			BlockingQueue<ClbrNotificationsVO> queue = queue(userId);
			queue.clear();
			for (ClbrNotificationsVO vo : getNotifications(userId, maxRecords)) {
				if ("N".equals(recipient(vo, userId).getIsSeen())) {
					queue.add(vo);
				}
			}
		}

		/**
		 * Marks seen, for userId, the notifications whose ids are listed (comma separated) in the
		 * string argument; when that is empty, the one of notificationId.
		 */
		@Override
		public synchronized boolean updateSeenFlag(int notificationId, String notificationIds, int userId) {
			List<Integer> wanted = new ArrayList<Integer>();
			if (notificationIds != null && notificationIds.trim().length() > 0) {
				for (String id : notificationIds.split(",")) {
					wanted.add(Integer.valueOf(id.trim()));
				}
			} else {
				wanted.add(notificationId);
			}
			boolean marked = false;
			for (ClbrNotificationsVO vo : kept(userId)) {
				if (wanted.contains(vo.getNotificationId())) {
					recipient(vo, userId).setIsSeen("Y");
					marked = true;
				}
			}
			return marked;
		}

		private static ClbrNotificationRecipientsVO recipient(ClbrNotificationsVO vo, int userId) {
			if (vo.getNotificationRecipients() != null) {
				for (ClbrNotificationRecipientsVO recipient : vo.getNotificationRecipients()) {
					if (recipient.getUserId() == userId) {
						return recipient;
					}
				}
			}
			ClbrNotificationRecipientsVO recipient = new ClbrNotificationRecipientsVO();
			recipient.setUserId(userId);
			if (vo.getNotificationRecipients() == null) {
				vo.setNotificationRecipients(new java.util.HashSet<ClbrNotificationRecipientsVO>());
			}
			vo.getNotificationRecipients().add(recipient);
			return recipient;
		}

		@Override
		public synchronized void removeSession(int userId) {
			queue(userId).clear();
		}

		@Override
		public synchronized String getAllNotifications(int userId, int maxRecords) {
			return new Gson().toJson(getNotifications(userId, maxRecords));
		}
	}

	/** Sends over SMTP with javax.mail. */
	public static final class Mail implements EmailService {
		@Override
		public void sendMail(MailVO mail) throws AppException {
			send(mail, false, false);
		}

		/** Returns the Message-ID of the mail sent. */
		@Override
		public String sendHTMLMail(MailVO mail, boolean isInlineEnabled) throws AppException {
			return send(mail, true, isInlineEnabled);
		}

		private static String send(MailVO mail, boolean html, boolean inline) throws AppException {
			try {
				Map<String, String> domain = mail.getMailDomainMap() == null ? new HashMap<String, String>()
						: mail.getMailDomainMap();
				String localHost = System.getProperty("clbr.smtp.host");
				Properties properties = new Properties();
				properties.put("mail.smtp.host", localHost != null ? localHost : domain.get("HOST"));
				String port = localHost != null ? System.getProperty("clbr.smtp.port", "25") : domain.get("PORT");
				properties.put("mail.smtp.port", port == null ? "25" : port);
				Authenticator authenticator = null;
				if (localHost == null) {
					String protocol = String.valueOf(domain.get("COMMUNICATION_PROTOCOL")).toUpperCase();
					if (protocol.contains("TLS")) {
						properties.put("mail.smtp.starttls.enable", "true");
						properties.put("mail.smtp.starttls.required", "true");
					} else if (protocol.contains("SSL")) {
						properties.put("mail.smtp.ssl.enable", "true");
					}
					if ("Y".equalsIgnoreCase(domain.get("AUTHENTICATION"))) {
						properties.put("mail.smtp.auth", "true");
						final String user = domain.get("USERNAME");
						final String password = domain.get("PASSWORD") == null ? null
								: StringEncrypter.decrypt(domain.get("PASSWORD"));
						authenticator = new Authenticator() {
							@Override
							protected PasswordAuthentication getPasswordAuthentication() {
								return new PasswordAuthentication(user, password);
							}
						};
					}
				}
				MimeMessage message = new MimeMessage(Session.getInstance(properties, authenticator));
				message.setFrom(new InternetAddress(mail.getFromAddress()));
				for (String to : mail.getToAddress()) {
					message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
				}
				message.setSubject(mail.getSubject(), "UTF-8");
				message.setSentDate(new Date());
				MimeMultipart mixed = new MimeMultipart("mixed");
				MimeBodyPart body = new MimeBodyPart();
				if (html && mail.getHtmlMessage() != null) {
					MimeMultipart related = new MimeMultipart("related");
					MimeBodyPart htmlPart = new MimeBodyPart();
					htmlPart.setText(mail.getHtmlMessage(), "UTF-8", "html");
					related.addBodyPart(htmlPart);
					if (inline && mail.getImageUrl() != null) {
						for (int i = 0; i < mail.getImageUrl().length; i++) {
							MimeBodyPart image = new MimeBodyPart();
							image.setDataHandler(new DataHandler(new URLDataSource(mail.getImageUrl()[i])));
							image.setContentID("<image" + i + ">");
							image.setDisposition(MimeBodyPart.INLINE);
							related.addBodyPart(image);
						}
					}
					body.setContent(related);
				} else {
					body.setText(mail.getMessage() == null ? "" : mail.getMessage(), "UTF-8");
				}
				mixed.addBodyPart(body);
				if (mail.getAttachments() != null) {
					for (EmailAttachment attachment : mail.getAttachments()) {
						MimeBodyPart part = new MimeBodyPart();
						part.setDataHandler(new DataHandler(new URLDataSource(attachment.getURL())));
						part.setFileName(attachment.getName());
						part.setDisposition("inline".equalsIgnoreCase(attachment.getDisposition())
								? MimeBodyPart.INLINE : MimeBodyPart.ATTACHMENT);
						part.setDescription(attachment.getDescription());
						mixed.addBodyPart(part);
					}
				}
				message.setContent(mixed);
				message.saveChanges();
				Transport.send(message);
				return message.getMessageID();
			} catch (MessagingException | RuntimeException | com.evravan.base.exception.BaseException e) {
				throw new AppException(e);
			}
		}
	}

	/** Plain stand-in: hands the message back as it came. */
	public static final class Push implements PushNotificationService {
		@Override
		public PushNotificationMessagePoolVO sendPushNotification(PushNotificationMessagePoolVO vo) {
			return vo;
		}
	}

	/** Plain stand-in: a fixed place for any address. */
	public static final class GeoCoding implements GeoCodingAPIService {
		@Override
		public String callGeocodeAPIService(String inputJson, ProfileVO profileVO) {
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("request", inputJson);
			result.put("lat", 0.0);
			result.put("lng", 0.0);
			return new Gson().toJson(result);
		}
	}

	/** Plain stand-in: the content comes back untranslated. */
	public static final class Translation implements TranslationService {
		@Override
		public String callTranslationService(String content) {
			return content;
		}
	}

	/** Plain stand-in: the template comes back untransformed. */
	public static final class Template implements TemplateTransformationService {
		@Override
		public String callTransformationService(String templateBody) {
			return templateBody;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1099;
		new ClbrNodeStub().export(port);
		System.out.println("clbr stand-in: notification, eMailService, pushNotification, geoLocationAPIService,"
				+ " translationService, templateTransformationService on RMI port " + port);
		Thread.currentThread().join();
	}
}
