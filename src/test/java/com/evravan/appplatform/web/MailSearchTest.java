/*
 * Writes a Lucene index of four mails under the node install path, then starts the server, signs
 * in, and drives the mail search action. It searches with and without a filter, fetches one mail
 * into the session, renders its info page, and downloads one attachment and then all of them as a
 * zip. Downloads reuse the client's session through its cookie, so they act on the fetched mail.
 * The finally block stops the server and removes the index and the zip written under Attachments.
 * Each parent folder is deleted only if it is empty.
 */
package com.evravan.appplatform.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.junit.Test;

import com.evravan.base.constants.BaseConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Mail search over a Lucene index written here: search with a filter, open a mail, download one
 * attachment and all of them as a zip.
 */
public class MailSearchTest {

	/**
	 * Fixed location shared by writeIndex and the cleanup, so every run overwrites and removes the
	 * same folder.
	 */
	private static final File INDEX = new File(BaseConstants.NODE_INSTALL_PATH, "index/mail");

	@Test
	public void searchOpenAndDownload() throws Exception {
		// LinkedHashMap keeps report.txt before notes.txt; the map is serialized whole into mail
		// m1's stored attachments field.
		HashMap<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("report.txt", "quarterly report".getBytes(StandardCharsets.UTF_8));
		files.put("notes.txt", "some notes".getBytes(StandardCharsets.UTF_8));
		writeIndex(files);
		WebAppServer server = new WebAppServer();
		try {
			WebAppServer.Client client = server.new Client();
			client.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);

			// Budget appears in the subjects of m1, m2 and m4. The inbox filter drops m2, which is
			// in sent, leaving exactly m1 and m4.
			JsonObject page = search(client, "subject:budget", "folder:inbox");
			JsonArray content = page.getAsJsonArray("content");
			assertEquals(2, content.size());
			assertEquals(2, page.getAsJsonObject("mailSearcherVO").get("totalRecords").getAsInt());
			for (int i = 0; i < content.size(); i++) {
				JsonObject hit = content.get(i).getAsJsonObject();
				assertTrue(hit.get("id").getAsString().matches("m1|m4"));
				assertTrue(hit.get("subject").getAsString().toLowerCase().contains("budget"));
				// The message field is stored in the index but is not part of a search hit.
				assertEquals(null, hit.get("message"));
			}

			// The pageValueObject is an empty JSON object; fetch puts mail m1 into the session for
			// the calls that follow.
			client.call("/MailSearcherAction.echn", "action=fetch&guId=m1&pageValueObject=%7B%7D", true);
			assertEquals(200, client.status);
			String info = client.call("/MailSearcherAction.echn", "action=loadInfo", false);
			assertTrue(info, info.contains("alice@mail.example"));
			// Recipients appear joined by a comma and a space, in the order they were added to the
			// document.
			assertTrue(info, info.contains("bob@mail.example, carol@mail.example"));
			assertTrue(info, info.contains(">report.txt<") && info.contains(">notes.txt<"));

			assertArrayEquals(files.get("notes.txt"),
					get(server, client, "action=download&guId=m1&attachmentName=notes.txt"));

			Map<String, byte[]> zipped = new HashMap<String, byte[]>();
			try (ZipInputStream zip = new ZipInputStream(
					new ByteArrayInputStream(get(server, client, "action=downloadAll&guId=m1")))) {
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					zipped.put(entry.getName(), read(zip));
				}
			}
			assertEquals(2, zipped.size());
			assertArrayEquals(files.get("report.txt"), zipped.get("report.txt"));
			assertArrayEquals(files.get("notes.txt"), zipped.get("notes.txt"));

			// Passing null leaves filterQuery out of the request entirely. No subject contains
			// holiday, so both the page and the total are empty.
			JsonObject none = search(client, "subject:holiday", null);
			assertEquals(0, none.getAsJsonArray("content").size());
			assertEquals(0, none.getAsJsonObject("mailSearcherVO").get("totalRecords").getAsInt());
		} finally {
			server.tomcat.stop();
			FileUtils.deleteDirectory(INDEX);
			File attachments = new File(BaseConstants.NODE_INSTALL_PATH, "Attachments");
			FileUtils.deleteQuietly(new File(attachments, "m1.zip"));
			attachments.delete(); // only when empty
			// File.delete removes a folder only when it is empty, so other content under the
			// install path survives.
			INDEX.getParentFile().delete();
		}
	}

	/**
	 * Builds the mailSearcherVO the action expects. It searches only the subject field, with 10
	 * rows on page 1 and a filter query only when one is given. A status other than 200 fails with
	 * the body as the message.
	 */
	private static JsonObject search(WebAppServer.Client client, String query, String filter) throws Exception {
		JsonObject vo = new JsonObject();
		vo.addProperty("query", query);
		if (filter != null) {
			vo.addProperty("filterQuery", filter);
		}
		JsonArray fields = new JsonArray();
		fields.add("subject");
		vo.add("fields", fields);
		vo.addProperty("noOfRows", 10);
		vo.addProperty("currentPage", 1);
		JsonObject pageValue = new JsonObject();
		pageValue.add("mailSearcherVO", vo);
		String body = client.call("/MailSearcherAction.echn",
				"action=search&pageValueObject=" + URLEncoder.encode(pageValue.toString(), "UTF-8"), true);
		assertEquals(body, 200, client.status);
		return new JsonParser().parse(body).getAsJsonObject();
	}

	private static void writeIndex(HashMap<String, byte[]> files) throws Exception {
		// Deleting first keeps documents from an earlier run from adding to the hit counts.
		FileUtils.deleteDirectory(INDEX);
		try (IndexWriter writer = new IndexWriter(FSDirectory.open(INDEX.toPath()),
				new IndexWriterConfig(new StandardAnalyzer()))) {
			Document m1 = mail("m1", "Quarterly budget", "inbox", "bob@mail.example", "carol@mail.example");
			// Attachments are stored only, not indexed, as the serialized name-to-bytes map.
			m1.add(new StoredField("attachments", SerializationUtils.serialize(files)));
			writer.addDocument(m1);
			writer.addDocument(mail("m2", "Budget draft", "sent", "bob@mail.example"));
			writer.addDocument(mail("m3", "Lunch", "inbox", "bob@mail.example"));
			writer.addDocument(mail("m4", "Budget review", "inbox", "dave@mail.example"));
		}
	}

	/**
	 * The id, from and to values are StringFields, each indexed as one untokenized term. Subject,
	 * message and folder are tokenized. Every mail is from the same sender, and the message is the
	 * subject followed by text.
	 */
	private static Document mail(String id, String subject, String folder, String... to) {
		Document doc = new Document();
		doc.add(new StringField("id", id, Store.YES));
		doc.add(new StringField("from", "alice@mail.example", Store.YES));
		for (String address : to) {
			doc.add(new StringField("to", address, Store.YES));
		}
		doc.add(new TextField("subject", subject, Store.YES));
		doc.add(new TextField("message", subject + " text", Store.YES));
		doc.add(new TextField("folder", folder, Store.YES));
		return doc;
	}

	/** The raw response body of a GET in the client's session. */
	private static byte[] get(WebAppServer server, WebAppServer.Client client, String query) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url("/MailSearcherAction.echn?" + query))
				.openConnection();
		// The JSESSIONID cookie puts this GET in the client's session, where fetch left mail m1.
		connection.setRequestProperty("Cookie", "JSESSIONID=" + client.sessionId());
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return read(in);
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The loop stops when read returns -1 at end of stream. A 0 cannot occur, because the
		// buffer is never empty.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
