/*
 * Defines a dynamic object, JSON_TEST_ORDER, with three fields in the organisation 1 metadata
 * tables. JSONUtils converts JSON to a map of typed values and back; its profile sets the locale
 * and zone used for numbers and dates. Other tests cover AppDateSerializer's round trip of a
 * missing date, equality of PfmObjectVO read from JSON, and dotted properties turned into nested
 * JSON. The seeded rows use ID 9001 and are removed both before and after the class.
 */
package com.evravan.appplatform.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.json.serializer.AppDateSerializer;
import com.evravan.appplatform.vo.PfmObjectVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.type.AppDate;
import com.evravan.base.type.AppNumber;
import com.google.gson.JsonElement;

/**
 * A dynamic object's JSON through its field metadata in the organisation database, and properties
 * as nested JSON.
 */
public class JSONUtilsTest {
	private static final SpringUtils org = new SpringUtils(1);

	@BeforeClass
	public static void defineObject() {
		// Clears rows a failed earlier run may have left, so the fixed-ID inserts don't clash.
		cleanUp();
		org.update("INSERT INTO PFM_OBJECTS (OBJECT_ID, OBJECT_NAME) VALUES (9001, 'JSON_TEST_ORDER')", new Object[] {});
		org.update("INSERT INTO PFM_ENTITIES (OBJECT_ID) VALUES (9001)", new Object[] {});
		String field = "INSERT INTO PFM_FIELDS (FIELD_ID, OBJECT_ID, NAME, DATA_TYPE, FIELD_TYPE) VALUES (?, 9001, ?, ?, ?)";
		// The data type class and the field type decide how jsonToObject converts each value.
		org.update(field, new Object[] { 9001, "orderDate", "com.evravan.base.type.AppDate", "DATE" });
		org.update(field, new Object[] { 9002, "quantity", "com.evravan.base.type.AppNumber", "NUMBER" });
		org.update(field, new Object[] { 9003, "colours", "java.lang.String", "CHECKBOX" });
	}

	@AfterClass
	public static void cleanUp() {
		// Removed in the reverse of the insert order, fields and entities before the object they
		// name.
		org.update("DELETE FROM PFM_FIELDS WHERE OBJECT_ID = 9001", new Object[] {});
		org.update("DELETE FROM PFM_ENTITIES WHERE OBJECT_ID = 9001", new Object[] {});
		org.update("DELETE FROM PFM_OBJECTS WHERE OBJECT_ID = 9001", new Object[] {});
	}

	@Test
	public void dynamicObjectRoundTripsThroughItsFieldMetadata() throws Exception {
		// US grouping reads "1,200" as 1200, and UTC puts the parsed date at midnight UTC.
		ProfileVO profile = new ProfileVO(Locale.US);
		profile.setTimeZoneId("UTC");
		JSONUtils utils = new JSONUtils(profile);
		@SuppressWarnings("unchecked")
		Map<String, Object> order = (Map<String, Object>) utils.jsonToObject(
				"{\"colours\":[\"red\",\"$EMPTY$\",\"blue\"],\"orderDate\":\"01-Jan-2026\",\"quantity\":\"1,200\"}",
				"JSON_TEST_ORDER", 1, 1);
		// A CHECKBOX array becomes a comma-joined string, and $EMPTY$ entries are dropped.
		assertEquals("red,blue", order.get("colours"));
		assertEquals(Long.valueOf(1767225600000L), ((AppDate) order.get("orderDate")).getTime());
		assertEquals(Long.valueOf(1200), ((AppNumber) order.get("quantity")).getNumber());

		JSONObject json = new JSONObject(utils.objectToJson(order, "JSON_TEST_ORDER", 1, 1));
		// objectToJson splits the string back into an array, so index 1 is blue.
		assertEquals("blue", json.getJSONArray("colours").getString(1));
		assertEquals("01-Jan-2026", json.getString("orderDate"));
		assertEquals("1,200", json.getString("quantity"));
	}

	/** A missing date is written as "" and read back as no date. */
	@Test
	public void missingDateRoundTrips() {
		AppDateSerializer serializer = new AppDateSerializer("UTC");
		JsonElement written = serializer.serialize(null, AppDate.class, null);
		// A null date serializes to an empty string, which deserializes back to null.
		assertEquals("", written.getAsString());
		assertNull(serializer.deserialize(written, AppDate.class, null));
	}

	/** Objects of one listIndexId are one in a hash set; null and other types are not equal. */
	@Test
	public void objectsOfOneListIndexIdAreEqualWithOneHash() {
		ProfileVO profile = new ProfileVO(Locale.US);
		profile.setTimeZoneId("UTC");
		JSONUtils utils = new JSONUtils(profile);
		Object first = utils.jsonToObject("{\"listIndexId\":7}", PfmObjectVO.class);
		Object second = utils.jsonToObject("{\"listIndexId\":7}", PfmObjectVO.class);
		// An equal listIndexId gives equal objects with one hash code, so the set keeps one.
		assertEquals(1, new HashSet<Object>(Arrays.asList(first, second)).size());
		assertFalse(first.equals(null));
		assertFalse(first.equals("7"));
	}

	@Test
	public void dottedPropertiesBecomeNestedJson() {
		Properties properties = new Properties();
		properties.setProperty("mail.smtp.host", "localhost");
		properties.setProperty("mail.smtp.port", "25");
		// No profile is needed here; each dotted key is split into nested objects, mail, then
		// smtp, then port.
		JSONObject json = new JSONObject(new JSONUtils(null).propertiesToHierarchicalJson(properties));
		assertEquals("25", json.getJSONObject("mail").getJSONObject("smtp").getString("port"));
	}
}
