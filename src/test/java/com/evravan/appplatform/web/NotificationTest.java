/*
 * Runs the web app in a WebAppServer with two cookie-keeping clients, and exports ClbrNodeStub on
 * RMI port 1099, which is also the stub's default port. The first test follows one notification:
 * the admin session sends it for USER, USER's /notify/async poll returns it as JSON,
 * getAllNotifications shows isSeen N, and updateSeenFlag turns that into Y. A second send is then
 * expected on /notify/comet, and two polls without a session are expected to return at once. The
 * mail check runs last, inside the same try. The second test calls the push, geocoding,
 * translation and template classes in-process against the exported services, with no web server
 * running.
 */
package com.evravan.appplatform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.evravan.appplatform.colloborate.notify.EmailAttachment;
import com.evravan.appplatform.colloborate.notify.GeolocationAPI;
import com.evravan.appplatform.colloborate.notify.LanguageTranslation;
import com.evravan.appplatform.colloborate.notify.TemplateTransformation;
import com.evravan.appplatform.node.NodeManager;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.vo.PushNotificationMessagePoolVO;
import com.evravan.appplatform.colloborate.notify.NotificationSender;
import com.evravan.appplatform.vo.MailVO;
import com.evravan.base.db.SpringUtils;
import com.evravan.stubs.clbr.ClbrNodeStub;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Notifications and mail through the clbr stand-in: send for a second user, that user's long poll
 * returns it, the list shows it, it is marked seen; a poll without sign-in ends at once; a mail
 * with an attachment reaches GreenMail.
 */
public class NotificationTest {
	/**
	 * Id of the second user. The first test inserts this row and deletes it again, and the
	 * notification JSON, the polls and the seen checks are all keyed to it.
	 */
	private static final int USER = 9001;

	@Test
	public void notificationSentPolledListedAndSeenAndMailDelivered() throws Exception {
		SpringUtils meta = new SpringUtils();
		// Deleting first means a row left behind by a run that stopped before its finally cannot
		// clash with the INSERT below.
		meta.update("DELETE FROM COR_USERS WHERE USER_ID = ?", new Object[] { USER });
		meta.update("INSERT INTO COR_USERS (USER_ID, GUID, USER_NAME, DISPLAY_NAME, ORGANIZATION_ID, IS_ACTIVE)"
				+ " VALUES (?, '6f1c2d7e-0000-4000-8000-000000009001', 'second', 'Second User', 1, 'Y')",
				new Object[] { USER });
		// The constructor already starts Tomcat. Both the server and the export are released in
		// the finally below.
		WebAppServer server = new WebAppServer();
		ClbrNodeStub clbr = new ClbrNodeStub().export(1099);
		try {
			// Each Client keeps its own session cookie, so admin (user 1) and second (USER) are
			// two separate signed-in sessions.
			WebAppServer.Client admin = server.new Client();
			admin.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
			WebAppServer.Client second = server.new Client();
			second.call("/core/UserLoginLaunchMapping.echn", "userId=" + USER, false);
			assertTrue(second.call("/NotificationAction.echn", "action=launch", false).contains("<h1>Notifications</h1>"));

			// The page value object wraps the notification under clbrNotificationsVO.
			// notificationUserId makes USER its recipient.
			String vo = "{\"clbrNotificationsVO\":{\"notificationType\":\"WEB\",\"messageType\":\"INFO\","
					+ "\"message\":\"hello second\",\"actionUrl\":\"/open\",\"notificationUserId\":" + USER
					+ ",\"organizationId\":1}}";
			// The JSON is form-encoded because its quotes, braces, colons and spaces cannot travel
			// raw in an x-www-form-urlencoded body.
			admin.call("/NotificationAction.echn", "action=send&pageValueObject=" + URLEncoder.encode(vo, "UTF-8"), true);
			assertEquals(200, admin.status);

			// The poll answer is parsed as a single notification object, and the id it carries is
			// reused for the seen checks.
			JsonObject polled = new JsonParser().parse(second.call("/notify/async", null, true)).getAsJsonObject();
			assertEquals("hello second", polled.get("message").getAsString());
			int id = polled.get("notificationId").getAsInt();

			// The state is read before and after updateSeenFlag, so the change from N to Y is what
			// the test proves.
			assertEquals("N", seen(second, id));
			// notificationIds carries a single id here. The stub's updateSeenFlag also accepts a
			// comma-separated list.
			second.call("/NotificationAction.echn", "action=updateSeenFlag&notificationIds=" + id, true);
			assertEquals(200, second.status);
			assertEquals("Y", seen(second, id));

			// The first notification was already taken by the async poll and is now seen, so the
			// comet poll is expected to bring this second one.
			admin.call("/NotificationAction.echn", "action=send&pageValueObject="
					+ URLEncoder.encode(vo.replace("hello second", "hello comet"), "UTF-8"), true);
			assertTrue(second.call("/notify/comet", null, true).contains("hello comet"));

			// A poll from a session without a profile is answered at once, not held open.
			for (String path : new String[] { "/notify/async", "/notify/comet" }) {
				// This is a fresh connection with no cookie, so it has no session and no profile.
				// The 5000 ms read timeout is shorter than the stub's 8 s POLL_SECONDS, so a
				// request held open would fail with a timeout instead of passing late.
				HttpURLConnection poll = (HttpURLConnection) new URL(server.url(path)).openConnection();
				poll.setReadTimeout(5000);
				assertEquals(path, 200, poll.getResponseCode());
			}

			// This runs before the finally, while the ClbrNodeStub export is still bound.
			mailWithAttachmentReachesGreenMail();
		} finally {
			clbr.unexport();
			// Tomcat stops before the deletes, so any login record the shutdown writes for USER
			// already exists and is removed with the rest.
			server.tomcat.stop();
			meta.update("DELETE FROM COR_LOGIN_DETAILS WHERE USER_ID = ?", new Object[] { USER });
			meta.update("DELETE FROM COR_USERS WHERE USER_ID = ?", new Object[] { USER });
		}
	}

	/** Push, geocoding, translation and template calls find their clbr service by org and user. */
	@Test
	public void clbrServicesAnswerThroughTheirLookups() throws Exception {
		// No WebAppServer runs in this test. NodeManager.initNodes is called directly before the
		// services are exported.
		NodeManager.initNodes();
		ClbrNodeStub clbr = new ClbrNodeStub().export(1099);
		try {
			ProfileVO profile = new ProfileVO();
			profile.setOrgId(1);
			profile.setLoggedUserId(1);
			PushNotificationMessagePoolVO push = new PushNotificationMessagePoolVO();
			// ClbrNodeStub.Push hands the VO back unchanged, so a non-null result is the expected
			// answer.
			assertNotNull(NotificationSender.sendPushNotification(push, 1, 1));
			// The GeoCoding service puts the input string under "request" in its JSON, so the city
			// name comes back in the answer.
			assertTrue(new GeolocationAPI().callGeocodeAPIService("Chennai", profile).contains("Chennai"));
			// Translation returns its content unchanged, so the answer must equal the input
			// exactly.
			assertEquals("{\"text\":\"hello\"}", new LanguageTranslation().callTranslationService("{\"text\":\"hello\"}", profile));
			String template = "{\"orgId\":1,\"userId\":1,\"body\":\"Dear ${name}\"}";
			assertEquals(template, new TemplateTransformation().callTransformationService(template));
			try {
				// Without orgId and userId the call must throw AppException. Reaching fail means
				// it returned normally.
				new TemplateTransformation().callTransformationService("{\"body\":\"no org\"}");
				fail("a template without orgId and userId finds no service");
			} catch (AppException expected) {
			}
		} finally {
			clbr.unexport();
		}
	}

	/** The isSeen of the user's recipient entry of the notification, from getAllNotifications. */
	private static String seen(WebAppServer.Client client, int id) throws Exception {
		JsonArray list = new JsonParser().parse(client.call("/NotificationAction.echn", "action=getAllNotifications", true))
				.getAsJsonObject().getAsJsonArray("notificationArr");
		assertEquals(1, list.size());
		JsonObject notification = list.get(0).getAsJsonObject();
		assertEquals(id, notification.get("notificationId").getAsInt());
		// The first recipient entry is taken, and with one recipient per notification that entry
		// is USER's.
		return notification.getAsJsonArray("notificationRecipients").get(0).getAsJsonObject().get("isSeen").getAsString();
	}

	/**
	 * Learns a free port by binding port 0 and closing the socket, then starts a GreenMail SMTP
	 * server there. Sends a plain mail and then an HTML mail with the same MailVO, and checks the
	 * subject, the body, the attachment bytes and the Message-ID of each.
	 */
	private static void mailWithAttachmentReachesGreenMail() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// The Mail service reads these properties on every send. While clbr.smtp.host is set it
		// uses this host and port with no login and no TLS, and the HOST, PORT and protocol
		// entries of the domain map below are not used.
		System.setProperty("clbr.smtp.host", "127.0.0.1");
		System.setProperty("clbr.smtp.port", String.valueOf(port));
		try {
			// The attachment is a real file reached through a file: URL, so the sender reads
			// actual bytes. deleteOnExit removes it when the JVM ends.
			File file = File.createTempFile("report", ".txt");
			file.deleteOnExit();
			Files.write(file.toPath(), "quarterly report".getBytes(StandardCharsets.UTF_8));
			EmailAttachment attachment = new EmailAttachment();
			attachment.setURL(file.toURI().toURL());
			attachment.setDisposition("attachment");
			attachment.setDescription("Report");
			attachment.setName("report.txt");
			Map<String, String> domain = new HashMap<String, String>();
			domain.put("HOST", "smtp.mail.example");
			domain.put("PORT", "25");
			domain.put("AUTHENTICATION", "N");
			domain.put("COMMUNICATION_PROTOCOL", "NONE");
			MailVO mail = new MailVO();
			mail.setMailDomainMap(domain);
			mail.setFromAddress("admin@mail.example");
			mail.setToAddress(new String[] { "user@mail.example" });
			mail.setSubject("welcome");
			mail.setMessage("welcome aboard");
			mail.setAttachments(Collections.singletonList(attachment));

			NotificationSender.sendMail(mail, 1, 1);
			// The HTML text is set only after the first send, so the first mail goes out as plain
			// text and the second as HTML, using one MailVO.
			mail.setHtmlMessage("<b>welcome aboard</b>");
			String messageId = NotificationSender.sendHTMLMail(mail, 1, 1);

			// Waits up to 5000 ms for both mails. Index 0 below is taken to be the plain mail, in
			// send order.
			assertTrue(greenMail.waitForIncomingEmail(5000, 2));
			MimeMessage received = greenMail.getReceivedMessages()[0];
			assertEquals("welcome", received.getSubject());
			// The plain mail is multipart/mixed: part 0 is the text body and part 1 is the
			// attachment.
			MimeMultipart parts = (MimeMultipart) received.getContent();
			assertEquals("welcome aboard", String.valueOf(parts.getBodyPart(0).getContent()).trim());
			BodyPart part = parts.getBodyPart(1);
			assertEquals("report.txt", part.getFileName());
			assertEquals("quarterly report", new String(readAll(part), StandardCharsets.UTF_8));
			MimeMessage html = greenMail.getReceivedMessages()[1];
			assertEquals(messageId, html.getMessageID());
			MimeMultipart htmlParts = (MimeMultipart) html.getContent();
			// In the HTML mail, part 0 of mixed is itself a multipart/related whose first part is
			// the HTML. The attachment stays at index 1 of mixed.
			MimeMultipart related = (MimeMultipart) htmlParts.getBodyPart(0).getContent();
			assertEquals("<b>welcome aboard</b>", related.getBodyPart(0).getContent());
			assertEquals("report.txt", htmlParts.getBodyPart(1).getFileName());
		} finally {
			// Cleared so that later sends in the same JVM use the domain map again.
			System.clearProperty("clbr.smtp.host");
			System.clearProperty("clbr.smtp.port");
			greenMail.stop();
		}
	}

	/**
	 * Writes the part through its DataHandler into memory, which gives the decoded file bytes
	 * whatever transfer encoding the mail used.
	 */
	private static byte[] readAll(BodyPart part) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		part.getDataHandler().writeTo(out);
		return out.toByteArray();
	}
}
