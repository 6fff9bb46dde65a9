/*
 * Tests licence registration for organisation 1 against a shared server and a browser signed in
 * once. Before the server starts, the three licence tables are emptied and one licence row is
 * inserted. Its validity code is not sealed with its code. The download test flips that row's
 * downloaded flag, so the tests share database state. Uploads use a hand-built multipart request
 * instead of the browser client.
 */
package com.evravan.appplatform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.security.AppRegistrar;
import com.evravan.appplatform.security.AppVerifier;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.security.StringEncrypter;

/**
 * Licence registration of organisation 1: the public key download, a licence file whose keys the
 * maker did not make, and a malformed upload. The check holds the apps unlicensed.
 */
public class LicenceTest {
	private static WebAppServer server;
	private static WebAppServer.Client browser;

	@BeforeClass
	public static void start() throws Exception {
		// Clearing all three tables leaves the single row inserted next as the only licence seen
		// by the actions.
		for (String table : new String[] { "PFM_LICENSE_APPS", "PFM_LICENSE_AMENDMENTS", "PFM_LICENSES" }) {
			new SpringUtils().update("DELETE FROM " + table, new Object[] {});
		}
		new SpringUtils().update("INSERT INTO PFM_LICENSES (LICENSE_ID, GUID, ORGANIZATION_ID, CODE, LICENSE_VALIDITY_CODE, "
				+ "IS_PUBLIC_KEY_FILE_DOWNLOADED) VALUES (1, 'licence-1', 1, 'code-1', 'not-encrypted-with-the-code', 'N')",
				new Object[] {});
		server = new WebAppServer();
		browser = server.new Client();
		browser.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.tomcat.stop();
	}

	/**
	 * The body carries two parts. The action field is set to register, and the attachment part is
	 * named licence.ser and holds the given content as UTF-8.
	 */
	private static String upload(String content) throws Exception {
		String boundary = "----licence";
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url("/LicenseRegistrationAction.echn"))
				.openConnection();
		connection.setDoOutput(true);
		// A redirect is not followed, so the body read is the one this request itself gets.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"action\"\r\n\r\nregister\r\n--" + boundary
					+ "\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"licence.ser\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// HttpURLConnection throws on a status of 400 or above, so an error status fails the test
		// instead of returning a body.
		connection.getInputStream().transferTo(body);
		return body.toString("UTF-8");
	}

	@Test
	public void publicKeyCarriesTheLicenceAndItsNodesEncryptedWithTheCode() throws Exception {
		JSONObject publicKey = new JSONObject(browser.call("/LicenseRegistrationAction.echn?action=download", null, false));
		assertEquals("licence-1", publicKey.getString("guid"));
		assertEquals("1", publicKey.getString("orgId"));
		// The node field decrypts with the licence code code-1 to a JSON array. Its first entry
		// carries this install's expected node GUID.
		JSONArray nodes = new JSONArray(StringEncrypter.decrypt(publicKey.getString("node"), "code-1"));
		assertEquals("6f1c2d7e-0000-4000-8000-000000000001", nodes.getJSONObject(0).getString("nodeGUID"));
		// Downloading marks the only licence row as having had its public key downloaded.
		assertEquals("Y", new SpringUtils().queryForList("SELECT IS_PUBLIC_KEY_FILE_DOWNLOADED FROM PFM_LICENSES",
				new Object[] {}).get(0).get("IS_PUBLIC_KEY_FILE_DOWNLOADED"));

		// The maker's key filler refuses a public key whose validity code is not sealed with its code.
		File file = File.createTempFile("publicKey", ".ser");
		Files.write(file.toPath(), publicKey.toString().getBytes(StandardCharsets.UTF_8));
		new AppRegistrar().register(file.getPath());
		// The file is byte-for-byte what was written, so register changed nothing.
		assertEquals(publicKey.toString(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void licenceWithKeysNotMadeByTheMakerLeavesTheAppUnlicensed() throws Exception {
		// The node key is encrypted with the string guessed rather than by the maker.
		JSONArray nodes = new JSONArray().put(new JSONObject().put("nodeGUID", "6f1c2d7e-0000-4000-8000-000000000001")
				.put("shortCode", "clbr").put("key", StringEncrypter.encrypt("0_9999999999999", "guessed")));
		JSONArray apps = new JSONArray().put(new JSONObject().put("shortCode", "clbr").put("validityCode", "v")
				.put("licenseCode", "l").put("isActive", "Y"));
		JSONObject licence = new JSONObject().put("guid", "licence-1").put("orgId", 1).put("code", "code-1")
				.put("validityCode", "not-encrypted-with-the-code")
				.put("node", StringEncrypter.encrypt(nodes.toString(), "code-1"))
				.put("app", StringEncrypter.encrypt(apps.toString(), "code-1"));
		assertTrue(upload(licence.toString()).contains("Sign in"));
		// Registration still stores the app row for clbr even though its key is not the maker's.
		assertEquals(1, new SpringUtils().queryForList("SELECT 1 FROM PFM_LICENSE_APPS WHERE APP_SHORT_CODE = 'clbr'",
				new Object[] {}).size());
		new AppVerifier().isRegistered();
		// After the no-argument check has run, organisation 1's cache holds Boolean.FALSE under
		// the key 1_clbr_1.
		assertEquals(Boolean.FALSE, CacheUtils.getBaseCache(1).retrieve("1_clbr_1"));
		assertFalse(new AppVerifier().isRegistered(1, "clbr"));
	}

	@Test
	public void malformedLicenceFileEndsOnTheErrorView() throws Exception {
		// The malformed upload still answers below status 400, since upload would throw otherwise,
		// and its page carries the error text.
		assertTrue(upload("not a licence").contains("An error occurred"));
	}
}
