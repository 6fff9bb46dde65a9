/*
 * Tests lookups backed by the database and by fixed rules. The rows are inserted once before all
 * tests and deleted once after them. ON CONFLICT DO NOTHING lets a run start cleanly even when an
 * earlier run left its rows behind. The map test needs no database and only relies on sleeps
 * measured against a 600 ms idle time.
 */
package com.evravan.appplatform.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.business.PfmObjectBusiness;
import com.evravan.appplatform.vo.PfmBinaryVO;
import com.evravan.appplatform.vo.PfmFieldVO;
import com.evravan.appplatform.vo.PfmOrgIndexerInfoVO;
import com.evravan.base.db.SpringUtils;

/**
 * Indexer settings, binaries, UIUtils' CSS and label rules, and TimedHashMap expiry. The indexer
 * rows go in before IndexerUtils loads (it reads them once); org 2 is not assigned to this node.
 */
public class LibraryLookupsTest {
	/**
	 * Both indexer rows share cluster, host and port, and only the row id and organisation id
	 * vary, so the lookup is shown to differ by organisation alone.
	 */
	private static final String INDEXER = "INSERT INTO PFM_ORG_INDEXER_INFO (ORG_INDEXER_INFO_ID, ORG_ID, CLUSTER_NAME, "
			+ "HOST_NAME, PORT, CREATED_ON) VALUES (?, ?, 'search', 'localhost', 9200, 1700000000000) ON CONFLICT DO NOTHING";

	@BeforeClass
	public static void addRows() {
		new SpringUtils().update(INDEXER, new Object[] { 9101, 1 });
		new SpringUtils().update(INDEXER, new Object[] { 9102, 2 });
		// The binary row goes through SpringUtils(1), the same instance that deletes it
		// afterwards.
		new SpringUtils(1).update("INSERT INTO PFM_BINARIES (OBJECT_ID, ENTITY_OBJECT) VALUES (9101, ?) ON CONFLICT DO NOTHING",
				new Object[] { new byte[] { 1, 2, 3 } });
	}

	@AfterClass
	public static void dropRows() {
		new SpringUtils().update("DELETE FROM PFM_ORG_INDEXER_INFO WHERE ORG_INDEXER_INFO_ID IN (9101, 9102)", new Object[0]);
		new SpringUtils(1).update("DELETE FROM PFM_BINARIES WHERE OBJECT_ID = 9101", new Object[0]);
	}

	@Test
	public void indexerSettingsOnlyForThisNodesOrganisations() {
		PfmOrgIndexerInfoVO info = IndexerUtils.getIndexerInfoVO(1);
		assertEquals("localhost:9200", info.getHostName() + ":" + info.getPortNumber());
		// The row for organisation 2 exists, yet the lookup returns null for it.
		assertNull(IndexerUtils.getIndexerInfoVO(2));
	}

	@Test
	public void binaryOfAnObjectAndAnEmptyOneForAnAbsentObject() throws Exception {
		assertArrayEquals(new byte[] { 1, 2, 3 }, new PfmObjectBusiness().fetchBinaryVO(1, 9101).getEntityObject());
		// An absent object still yields a VO, just with null content, so callers test
		// getEntityObject rather than the VO itself.
		PfmBinaryVO absent = new PfmObjectBusiness().fetchBinaryVO(1, 9199);
		assertNotNull(absent);
		assertNull(absent.getEntityObject());
	}

	@Test
	public void cssClassesAndLabels() {
		UIUtils ui = new UIUtils();
		assertEquals("col-cs-12", ui.getColsCssClassName(2, 4));
		// A first argument larger than the second still yields col-cs-24.
		assertEquals("col-cs-24", ui.getColsCssClassName(3, 1));
		assertEquals("cs-required", ui.getCssClassName("key.required"));
		PfmFieldVO field = new PfmFieldVO();
		field.setLabel("name");
		field.setIsRequired("Y");
		field.setDataType("int");
		// A required int field gets both classes in one string, the mandatory class first.
		assertEquals("chkMandatory numericTextBox", ui.getSpanDetails(field)[1]);
		Properties i18n = new Properties();
		i18n.setProperty("name", "Name");
		i18n.setProperty("fr.name", "Nom");
		assertEquals("Name", ui.getLabelValue(field, Locale.ENGLISH, i18n));
		assertEquals("Nom", ui.getLabelValue(field, Locale.FRENCH, i18n));
		// With no German entry, the label's own key comes back rather than the English text.
		assertEquals("name", ui.getLabelValue(field, Locale.GERMAN, i18n));
	}

	@Test
	public void entriesExpireAfterTheIdleTimeAndARePutRestartsIt() throws Exception {
		// Timeline, in ms from the first put: the re-put at 400 moves expiry to 1000, and the get
		// at 800 moves it to 1400. So the entry is still there at 1200 and gone by 1700.
		TimedHashMap<String, String> map = new TimedHashMap<String, String>(600, TimeUnit.MILLISECONDS);
		map.put("k", "a");
		Thread.sleep(400);
		map.put("k", "b");
		Thread.sleep(400); // the first put's time is over, the re-put's is not
		assertEquals("b", map.get("k")); // restarts the countdown again
		Thread.sleep(400);
		assertEquals(1, map.size());
		Thread.sleep(500);
		assertTrue(map.isEmpty());

		map.put("k", "old");
		Thread.sleep(400);
		// The old put would expire at 600 and the new one at 1000. Checking at 800 fails if the
		// removed entry's timer still clears the re-added key.
		map.remove("k");
		map.put("k", "new");
		Thread.sleep(400); // the removed entry's time is over, the new one's is not
		assertEquals(1, map.size());
	}
}
