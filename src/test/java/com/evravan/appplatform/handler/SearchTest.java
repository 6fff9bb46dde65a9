/*
 * Seeds a 120-row table in the organisation 1 database and reads it two ways. Search runs the
 * query, and each later SearchResult call returns the next 50-row page. SearchThread, run on a
 * thread bound to a Shiro subject, writes the pages as JSON files under tempdocs and keeps its
 * status, page file count and directory name in organisation 1's web cache. All tests share the
 * table made in createRows, and dropRows removes it with the files. Each test uses its own second
 * key, so one test's cache entries never meet another's.
 */
package com.evravan.appplatform.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.cache.Cache;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.SpringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Paged search through the caches and background search into files, on the
 * database of organisation 1.
 */
public class SearchTest {

	/**
	 * Ordered by ID so pages and files come in ID order, which the first-row checks rely on.
	 */
	private static final String SQL = "SELECT ID, NAME, CREATED_ON FROM SEARCH_TEST_ROWS ORDER BY ID";
	private static final List<String> COLUMNS = Arrays.asList("NAME::String", "CREATED_ON::AppTimestamp");
	/**
	 * Row g is stored as START plus g minutes, so row 101 is 101 minutes later.
	 */
	private static final long START = 1700000000000L; // 14-Nov-2023 22:13:20 UTC
	/**
	 * Principal of the Shiro subject, and the directory under tempdocs that holds this subject's
	 * search files.
	 */
	private static final String PRINCIPAL = "search-test";

	@BeforeClass
	public static void createRows() {
		SpringUtils db = new SpringUtils(1);
		// Dropping first keeps a table left by an aborted run from stopping the CREATE.
		db.update("DROP TABLE IF EXISTS SEARCH_TEST_ROWS", new Object[0]);
		db.update("CREATE TABLE SEARCH_TEST_ROWS (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), CREATED_ON BIGINT)",
				new Object[0]);
		// PostgreSQL's generate_series gives IDs 1 to 120, named row1 to row120; 120 rows make
		// pages of 50, 50 and 20.
		db.update("INSERT INTO SEARCH_TEST_ROWS SELECT g, 'row' || g, ? + g * 60000 FROM generate_series(1, 120) g",
				new Object[] { START });
	}

	@AfterClass
	public static void dropRows() throws Exception {
		new SpringUtils(1).update("DROP TABLE IF EXISTS SEARCH_TEST_ROWS", new Object[0]);
		FileUtils.deleteDirectory(new File(BaseConstants.NODE_INSTALL_PATH, "tempdocs/" + PRINCIPAL));
	}

	private static ProfileVO profile() {
		ProfileVO profile = new ProfileVO();
		profile.setTimeZoneId("UTC");
		return profile;
	}

	@Test
	public void pagedSearchReturnsRowsFiftyAtATimeThenEnds() throws Exception {
		// Runs the query once; the SearchResult calls below read its pages through the same two
		// keys.
		new Search("SEARCHTEST", "ROWS", SQL, COLUMNS, profile(), 1, 1).execute();

		int[] expected = { 50, 50, 20 };
		for (int page = 0; page < expected.length; page++) {
			// No page is named in the call, so the position is kept between calls and each call
			// returns the next 50 rows.
			JsonArray content = new SearchResult("SEARCHTEST", "ROWS", 1, profile(), 1).processResult()
					.getAsJsonArray("content");
			assertEquals(expected[page], content.size());
			JsonObject first = content.get(0).getAsJsonObject();
			// Both the serial number and the ID run on across pages, so the second page starts at
			// 51.
			assertEquals(page * 50 + 1, first.get("sl.no").getAsInt());
			assertEquals(page * 50 + 1, first.get("id").getAsInt());
		}
		// A fourth call, past the last page, gives an object without content.
		assertFalse(new SearchResult("SEARCHTEST", "ROWS", 1, profile(), 1).processResult().has("content"));
	}

	private static void runAsUser(SearchThread search) throws InterruptedException {
		// The search takes its user from this subject, and its files go under that principal's
		// directory.
		Subject subject = new Subject.Builder(new DefaultSecurityManager())
				.principals(new SimplePrincipalCollection(PRINCIPAL, "test")).buildSubject();
		// Shiro refuses to associate a Thread itself, so the caller wraps its run() in a Runnable.
		Thread thread = new Thread(subject.associateWith(() -> search.run()));
		thread.start();
		// Waits up to 30 seconds, so the caller's assertions run after the search.
		thread.join(30000);
	}

	@Test
	public void backgroundSearchWritesFilesAndFinishes() throws Exception {
		SearchThread search = new SearchThread("SEARCHTEST", "FILES", SQL, COLUMNS, profile(), 1, 1);
		runAsUser(search);

		Cache cache = CacheUtils.getWebCache(1);
		// The base key is SEARCHTEST_FILES_U1; _STATUS holds its state and _PFC the number of page
		// files, 3 for 120 rows.
		assertEquals("FINISHED", cache.retrieve("SEARCHTEST_FILES_U1_STATUS"));
		assertEquals(3, cache.retrieve("SEARCHTEST_FILES_U1_PFC"));
		File dir = new File(BaseConstants.NODE_INSTALL_PATH,
				"tempdocs/" + PRINCIPAL + "/" + cache.retrieve("SEARCHTEST_FILES_U1"));
		int[] sizes = { 50, 50, 20 };
		JsonArray rows = null;
		for (int n = 1; n <= 3; n++) {
			rows = JsonParser.parseString(new String(
					Files.readAllBytes(new File(dir, "SEARCHTEST_FILES_U1" + n + ".txt").toPath()),
					StandardCharsets.UTF_8)).getAsJsonArray();
			assertEquals(sizes[n - 1], rows.size());
		}
		// After the loop, rows holds the third file, whose first row is ID 101.
		JsonObject row101 = rows.get(0).getAsJsonObject();
		assertEquals(101, row101.get("id").getAsInt());
		assertEquals("row101", row101.get("name").getAsString());
		// START + 101 minutes, in the profile's zone and the default "dd-MMM-yyyy HH:mm"
		assertEquals("14-Nov-2023 23:54", row101.get("created_on").getAsString());
	}

	@Test
	public void replacedBackgroundSearchLeavesTheStatusToTheNewerOne() throws Exception {
		SearchThread older = new SearchThread("SEARCHTEST", "AGAIN", SQL, COLUMNS, profile(), 1, 1);
		// Both are built before either runs, so the newer one holds the key before the older one
		// starts.
		SearchThread newer = new SearchThread("SEARCHTEST", "AGAIN", SQL, COLUMNS, profile(), 1, 1);
		Cache cache = CacheUtils.getWebCache(1);
		runAsUser(older);
		// The older run ends without writing FINISHED, as the key now belongs to the newer thread.
		assertEquals("STARTED", cache.retrieve("SEARCHTEST_AGAIN_U1_STATUS"));
		runAsUser(newer);
		assertEquals("FINISHED", cache.retrieve("SEARCHTEST_AGAIN_U1_STATUS"));
		assertEquals(3, cache.retrieve("SEARCHTEST_AGAIN_U1_PFC"));

		// with fewer than 50 rows the older one meets no 50-row check before its end
		String few = "SELECT ID, NAME, CREATED_ON FROM SEARCH_TEST_ROWS WHERE ID <= 20 ORDER BY ID";
		older = new SearchThread("SEARCHTEST", "FEW", few, COLUMNS, profile(), 1, 1);
		newer = new SearchThread("SEARCHTEST", "FEW", few, COLUMNS, profile(), 1, 1);
		runAsUser(older);
		assertEquals("STARTED", cache.retrieve("SEARCHTEST_FEW_U1_STATUS"));
		// No page file was counted for the older run.
		assertEquals(0, cache.retrieve("SEARCHTEST_FEW_U1_PFC"));
		runAsUser(newer);
		assertEquals("FINISHED", cache.retrieve("SEARCHTEST_FEW_U1_STATUS"));
		// 20 rows fit in one page file.
		assertEquals(1, cache.retrieve("SEARCHTEST_FEW_U1_PFC"));
	}
}
