/*
 * Seeds the organisation 1 database with an object, its table, fields, popup, popup lines, filter,
 * lookups and users. It then starts an embedded web app, loads a class/method popup definition
 * into PopupQueryParser and signs in as user 1 once for the class. Each test goes through popup,
 * which opens a popup with /AjaxPopupForm, reads its rows from /AjaxPopupAction in the same
 * session, and collects one column into a sorted set. stop removes the definition, stops the
 * server and deletes the seeded rows, and start runs the same cleanup first.
 */
package com.evravan.appplatform.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.web.WebAppServer;
import com.evravan.base.db.SpringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Each popup mode signed in through the web app: /AjaxPopupForm renders the grid view, then
 * /AjaxPopupAction returns the rows as JSON, and a search value narrows them. The object popup
 * runs on an object, its table, fields, popup lines and a filter made here; the lookup on
 * COR_LOOKUPS rows, the named popup on the shipped "users" definition, the class/method popup
 * on a definition added here.
 */
public class PopupTest {
	private static final SpringUtils ORG = new SpringUtils(1);
	private static WebAppServer server;
	/**
	 * One client for the class, signed in at start and used by every call.
	 */
	private static WebAppServer.Client browser;

	/** Rows of the class/method popup: the colours whose name starts with the search value. */
	public static class Colours {
		public List<Map<String, Object>> rows(Object[] params, ProfileVO profile) {
			// Percent signs are stripped and case is ignored, so g keeps Green and Grey.
			String prefix = String.valueOf(params[0]).replace("%", "").toUpperCase();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (String colour : new String[] { "Red", "Green", "Grey" }) {
				// Rows appear only when the profile handed in is user 1, the signed-in user, so
				// the popup must pass the session's profile.
				if (colour.toUpperCase().startsWith(prefix) && profile.getLoggedUserId() == 1) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					// COLOUR is the column the tests read back.
					row.put("COLOUR", colour);
					rows.add(row);
				}
			}
			return rows;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Removes leftovers of a failed run, so the fixed IDs and the CREATE TABLE don't fail.
		clean();
		// Object 9801 has table TST_9801 with four items; popup 9821 shows NAME and CODE, returns
		// NAME and takes its search argument on NAME.
		String[] seed = {
				"INSERT INTO PFM_OBJECTS (OBJECT_ID, GUID, OBJECT_NAME, APP_SHORT_CODE) VALUES (9801, 'popup-test-object', 'POPUP_TEST_ITEMS', 'tst')",
				"INSERT INTO PFM_ENTITIES (OBJECT_ID, TABLE_NAME, SHARING_TABLE_NAME, ID_FIELD_NAME) VALUES (9801, 'TST_9801', 'TST_ITEMS_S', 'PFM_9801_ID')",
				"CREATE TABLE TST_9801 (PFM_9801_ID INTEGER PRIMARY KEY, GUID VARCHAR(64), NAME VARCHAR(100), CODE VARCHAR(20))",
				"INSERT INTO TST_9801 VALUES (1, 'i1', 'Apple', 'A'), (2, 'i2', 'Apricot', 'B'), (3, 'i3', 'Banana', 'X'), (4, 'i4', 'Cherry', 'C')",
				"INSERT INTO PFM_FIELDS (FIELD_ID, OBJECT_ID, NAME, DATA_TYPE, FIELD_TYPE) VALUES (9811, 9801, 'NAME', 'java.lang.String', 'TEXT'), (9812, 9801, 'CODE', 'java.lang.String', 'TEXT')",
				"INSERT INTO PFM_POPUPS (POPUP_ID, NAME, OBJECT_ID) VALUES (9821, 'popupTestItems', 9801)",
				"INSERT INTO PFM_POPUP_LINES (POPUP_LINE_ID, POPUP_ID, MAPPING_TYPE, MAPPING_COLUMN_NAME, FIELD_ID) VALUES "
						+ "(9831, 9821, 'DISPLAY', 'NAME', 9811), (9832, 9821, 'DISPLAY', 'CODE', 9812), "
						+ "(9833, 9821, 'RESULT', 'NAME', 9811), (9834, 9821, 'ARGUMENT', 'NAME', 9811)",
				// The popup never lists code X.
				"INSERT INTO PFM_POPUP_FILTERS (POPUP_FILTER_ID, POPUP_ID, PRECEDENCE, COMPARISON_OPERATOR, FILTER_ARGUMENT, "
						+ "FILTER_ARGUMENT_DATA_TYPE, FILTER_VALUE) VALUES (9841, 9821, 1, '<>', 'code', 'java.lang.String', 'X')",
				"INSERT INTO COR_LOOKUPS (LOOKUP_ID, LOOKUP_NAME, CODE, DESCRIPTION) VALUES (9851, 'POPUP_TEST_COLOURS', 'R', 'Red'), "
						+ "(9852, 'POPUP_TEST_COLOURS', 'G', 'Green'), (9853, 'POPUP_TEST_COLOURS', 'GR', 'Grey')",
				"INSERT INTO COR_USERS (USER_ID, GUID, USER_NAME, DISPLAY_NAME) VALUES (9861, 'popup-test-u1', 'popuptest.alice', 'Alice'), "
						+ "(9862, 'popup-test-u2', 'popuptest.bob', 'Bob')" };
		for (String sql : seed) {
			ORG.update(sql, new Object[] {});
		}
		server = new WebAppServer();
		Properties definition = new Properties();
		definition.setProperty("popupTestColours.class", Colours.class.getName());
		definition.setProperty("popupTestColours.method", "rows");
		definition.setProperty("popupTestColours.title", "Colours");
		definition.setProperty("popupTestColours.headings", "Colour");
		// The keys share the popup name as a prefix and give its class, method, title and
		// headings.
		PopupQueryParser.load(definition);
		browser = server.new Client();
		browser.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
	}

	@AfterClass
	public static void stop() throws Exception {
		// popupHash is static, so the definition is taken out to leave nothing behind for other
		// classes.
		PopupQueryParser.popupHash.remove("popupTestColours");
		server.tomcat.stop();
		clean();
	}

	private static void clean() {
		// Deleted in the reverse of the seed order: popup children before the popup, and the table
		// before its entity.
		String[] cleanup = { "DELETE FROM COR_USERS WHERE USER_ID IN (9861, 9862)",
				"DELETE FROM COR_LOOKUPS WHERE LOOKUP_NAME = 'POPUP_TEST_COLOURS'",
				"DELETE FROM PFM_POPUP_FILTERS WHERE POPUP_ID = 9821", "DELETE FROM PFM_POPUP_LINES WHERE POPUP_ID = 9821",
				"DELETE FROM PFM_POPUPS WHERE POPUP_ID = 9821", "DELETE FROM PFM_FIELDS WHERE OBJECT_ID = 9801",
				"DROP TABLE IF EXISTS TST_9801", "DELETE FROM PFM_ENTITIES WHERE OBJECT_ID = 9801",
				"DELETE FROM PFM_OBJECTS WHERE OBJECT_ID = 9801" };
		for (String sql : cleanup) {
			ORG.update(sql, new Object[] {});
		}
	}

	/** Opens the popup, checks the grid view, and returns the given column of the JSON rows. */
	private static TreeSet<String> popup(String request, String column) throws Exception {
		String page = browser.call("/AjaxPopupForm.echn", request + "&height=400&width=600", false);
		assertEquals(page, 200, browser.status);
		// The form must render the grid container and point it at the action URL.
		assertTrue(page, page.contains("id=\"PopupSlick_container\"") && page.contains("/appplatform/AjaxPopupAction.echn"));
		// The grid shows every column but RESULT, the value a chosen row hands back.
		assertTrue(page, page.contains("id=\"fields\"")
				&& (column.equals("RESULT") || page.contains("\"field\":\"" + column + "\"")));
		// No parameters are sent, so the action answers for the popup the form call just opened;
		// the two calls must run in this order.
		String json = browser.call("/AjaxPopupAction.echn", "", true);
		assertEquals(json, 200, browser.status);
		JsonArray content = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("content");
		// A sorted set, so the checks depend on neither row order nor duplicates.
		TreeSet<String> values = new TreeSet<String>();
		for (int i = 0; i < content.size(); i++) {
			JsonObject row = content.get(i).getAsJsonObject();
			// Row ids run 1, 2, 3 in the order returned.
			assertEquals(i + 1, row.get("id").getAsInt());
			values.add(row.get(column).getAsString());
		}
		return values;
	}

	@Test
	public void lookupPopup() throws Exception {
		String lookup = "popupType=L&popupName=POPUP_TEST_COLOURS&fields=colour";
		// A lookup popup by LOOKUP_NAME; its Code column gives the three seeded codes, sorted.
		assertEquals("[G, GR, R]", popup(lookup, "Code").toString());
	}

	@Test
	public void objectPopupWithDisplayResultArgumentAndFilter() throws Exception {
		// The same object popup is checked in modes O and LL.
		for (String type : new String[] { "O", "LL" }) {
			String object = "popupType=" + type + "&popupName=" + URLEncoder.encode("popupTestItems$$Items", "UTF-8")
					+ "&columnList=NAME,CODE&paramList=" + URLEncoder.encode("NAME::java.lang.String", "UTF-8")
					+ "&resultColumnList=NAME&objectName=POPUP_TEST_ITEMS";
			// Banana, with code X, is dropped by the filter.
			assertEquals("[Apple, Apricot, Cherry]", popup(object, "NAME").toString());
			// params=ap narrows NAME, ignoring case, to the two names with ap.
			assertEquals("[Apple, Apricot]", popup(object + "&params=ap", "NAME").toString());
			// RESULT joins the row's ID and NAME with $$.
			assertEquals("[1$$Apple, 2$$Apricot]", popup(object + "&params=ap", "RESULT").toString());
		}
		// CODE has no ARGUMENT line, so no search restriction: the filter alone opens the WHERE.
		String unrestricted = "popupType=O&popupName=popupTestItems&columnList=NAME,CODE&paramList="
				+ URLEncoder.encode("CODE::java.lang.String", "UTF-8") + "&resultColumnList=NAME&objectName=POPUP_TEST_ITEMS";
		// If it were applied, x would match only the filtered Banana; instead all three remaining
		// codes come back.
		assertEquals("[A, B, C]", popup(unrestricted + "&params=x", "CODE").toString());
	}

	@Test
	public void namedPopupFromTheDefinitionFile() throws Exception {
		// popuptest matches both seeded user names, and popuptest.b matches only bob.
		assertEquals("[popuptest.alice, popuptest.bob]", popup("popupName=users&params=popuptest", "USER_NAME").toString());
		assertEquals("[popuptest.bob]", popup("popupName=users&params=popuptest.b", "USER_NAME").toString());
		String page = browser.call("/AjaxPopupForm.echn", "popupName=users&height=400&width=600", false);
		// The definition's title, Users, is written into the page.
		assertTrue(page, page.contains(".text(\"Users\")"));
	}

	@Test
	public void classAndMethodPopup() throws Exception {
		// With no search value all three colours come back; g keeps the two that start with G.
		assertEquals("[Green, Grey, Red]", popup("popupName=popupTestColours", "COLOUR").toString());
		assertEquals("[Green, Grey]", popup("popupName=popupTestColours&params=g", "COLOUR").toString());
	}
}
