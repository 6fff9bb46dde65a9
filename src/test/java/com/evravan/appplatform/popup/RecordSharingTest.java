/*
 * Seeds a PostgreSQL schema once for the class and checks RecordSharingUtil and PfmObjectDAO
 * against it. The seed has one shareable object with its data and sharing tables, four users each
 * in a single-member sharing group, two responsibilities and two private privileges. Seeding runs
 * clean first, writes the owner rows through saveOwnerEntry in one committed Hibernate
 * transaction, then adds a single read share by plain SQL, so the query tests all see the same
 * notes. Query tests go through titles or run, which open and close their own Hibernate session,
 * and clean removes everything afterwards.
 */
package com.evravan.appplatform.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evravan.appplatform.dao.PfmObjectDAO;
import com.evravan.appplatform.entity.PfmObjectEO;
import com.evravan.appplatform.entity.RecordSharingEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.RecordPrivilegeVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateSessionFactory;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.db.SpringUtils;

/**
 * Record sharing on PostgreSQL: owner rows written by saveOwnerEntry, the merged sharing query
 * run through Hibernate for an owner, a user a record is shared with, a read-all user and a user
 * without rights, the private-privilege columns, the object-level privileges, and the owner row
 * of an object saved by PfmObjectDAO.
 */
public class RecordSharingTest {
	/**
	 * Runs every seed, cleanup and check statement against org 1, the id also given to each
	 * Hibernate session and sharing call below.
	 */
	private static final SpringUtils ORG = new SpringUtils(1);
	private static final String OBJECT = "SHARING_TEST_NOTES";
	/**
	 * These ids also serve as each user's sharing-group id, because the seed copies USER_ID into
	 * RCD_SHR_GROUP_ID; ANN and BEN get the reader responsibility, CAT the manager one and DAN
	 * none.
	 */
	private static final int ANN = 9951, BEN = 9952, CAT = 9953, DAN = 9954;
	/**
	 * The alias NT matches the alias passed to every merge call, and the existing WHERE lets tests
	 * append AND, ORDER BY and GROUP BY clauses.
	 */
	private static final String QUERY = "SELECT NT.TITLE AS \"TITLE\" FROM TST_9851 NT WHERE NT.TITLE IS NOT NULL";

	@BeforeClass
	public static void seed() throws Exception {
		// Clears rows that a failed earlier run may have left, so the fixed ids below insert
		// without key conflicts.
		clean();
		String[] seed = {
				"INSERT INTO PFM_OBJECTS (OBJECT_ID, GUID, OBJECT_NAME, APP_SHORT_CODE) VALUES (9851, 'sharing-test-object', '" + OBJECT + "', 'tst')",
				"INSERT INTO PFM_ENTITIES (OBJECT_ID, TABLE_NAME, SHARING_TABLE_NAME, ID_FIELD_NAME) VALUES (9851, 'TST_9851', 'TST_NOTES_S', 'PFM_9851_ID')",
				"CREATE TABLE TST_9851 (PFM_9851_ID INTEGER PRIMARY KEY, GUID VARCHAR(64), TITLE VARCHAR(100))",
				"INSERT INTO TST_9851 VALUES (1, 'note-1', 'Alpha'), (2, 'note-2', 'Beta'), (3, 'note-3', 'Gamma'), (4, 'note-4', 'Delta')",
				"CREATE TABLE TST_NOTES_S (NOTES_S_ID INTEGER PRIMARY KEY, GUID VARCHAR(64), CREATED_BY INTEGER, CREATED_ON BIGINT, "
						+ "LAST_MODIFIED_BY INTEGER, LAST_MODIFIED_ON BIGINT, RECORD_GUID VARCHAR(64), RCD_SHR_GROUP_ID INTEGER, "
						+ "IS_OWNER INTEGER DEFAULT 0, CAN_CREATE INTEGER DEFAULT 0, CAN_READ INTEGER DEFAULT 0, CAN_UPDATE INTEGER DEFAULT 0, "
						+ "CAN_DELETE INTEGER DEFAULT 0, CAN_SHARE INTEGER DEFAULT 0, PRIVATE_PRIVILEGE NUMERIC(38,0))",
				"INSERT INTO COR_USERS (USER_ID, GUID, USER_NAME, DISPLAY_NAME) VALUES (9951, 'shr-ann', 'ann', 'Ann'), "
						+ "(9952, 'shr-ben', 'ben', 'Ben'), (9953, 'shr-cat', 'cat', 'Cat'), (9954, 'shr-dan', 'dan', 'Dan')",
				"INSERT INTO COR_USER_PROFILES (USER_PROFILE_ID, USER_ID, DISPLAY_NAME) SELECT USER_ID, USER_ID, DISPLAY_NAME || ' (profile)' "
						+ "FROM COR_USERS WHERE USER_ID BETWEEN 9951 AND 9954",
				"INSERT INTO COR_RCD_SHR_GROUPS (RCD_SHR_GROUP_ID, GROUP_NAME, GROUP_TYPE, SOURCE_GROUP_GUID, IS_ACTIVE) "
						+ "SELECT USER_ID, USER_NAME, 'USER_ALONE', GUID, 'Y' FROM COR_USERS WHERE USER_ID BETWEEN 9951 AND 9954",
				"INSERT INTO COR_RCD_SHR_GROUP_MEMBERS (RCD_SHR_GROUP_MEMBER_ID, RCD_SHR_GROUP_ID, USER_ID, IS_ACTIVE) "
						+ "SELECT USER_ID, USER_ID, USER_ID, 'Y' FROM COR_USERS WHERE USER_ID BETWEEN 9951 AND 9954",
				"INSERT INTO COR_RESPONSIBILITIES (RESPONSIBILITY_ID, RESPONSIBILITY_NAME, IS_ACTIVE) VALUES (9961, 'Note reader', 'Y'), (9962, 'Note manager', 'Y')",
				"INSERT INTO COR_USER_RESP_A (USER_RESP_A_ID, USER_ID_P, RESPONSIBILITY_ID_S) VALUES (9971, 9951, 9961), (9972, 9952, 9961), (9973, 9953, 9962)",
				// Readers may create and read what is shared with them, and hold the first private privilege (slot 02).
				"INSERT INTO COR_OBJECT_RESPONSIBILITY_S (OBJECT_RESPONSIBILITY_S_ID, RESPONSIBILITY_ID, OBJECT_GUID, CAN_CREATE, CAN_READ, PRIVATE_PRIVILEGE) "
						+ "VALUES (9981, 9961, 'sharing-test-object', 1, 1, 200)",
				"INSERT INTO COR_OBJECT_RESPONSIBILITY_S (OBJECT_RESPONSIBILITY_S_ID, RESPONSIBILITY_ID, OBJECT_GUID, CAN_READ, CAN_READ_ALL, CAN_UPDATE) "
						+ "VALUES (9982, 9962, 'sharing-test-object', 1, 1, 1)",
				"INSERT INTO COR_OBJECT_PRIVILEGES (OBJECT_PRIVILEGE_ID, PRIVILEGE_NAME, PRIVILEGE_DISPLAY_NAME, PRIVILEGE_MODE) "
						+ "VALUES (9991, 'EXPORT', 'Export', 'Private'), (9992, 'PRINT', 'Print', 'Private')",
				// Slots follow OBJECT_PRIVILEGE_A_ID descending: Print first, Export second.
				"INSERT INTO COR_OBJECT_PRIVILEGE_A (OBJECT_PRIVILEGE_A_ID, OBJECT_PRIVILEGE_ID_S, OBJECT_ID_P) VALUES (9993, 9991, 9851), (9994, 9992, 9851)" };
		for (String sql : seed) {
			ORG.update(sql, new Object[] {});
		}
		// Owner rows go through saveOwnerEntry with a real session, so the tests check what the
		// utility itself writes; all four share one transaction and are committed together.
		Session session = HibernateUtils.getHibernateSession(1);
		try {
			Transaction transaction = session.beginTransaction();
			// ANN owns Alpha and Beta and BEN owns Gamma and Delta; a false return here fails the
			// setup, so no test in the class runs.
			assertTrue(RecordSharingUtil.saveOwnerEntry(session, "note-1", ANN, OBJECT));
			assertTrue(RecordSharingUtil.saveOwnerEntry(session, "note-2", ANN, OBJECT));
			assertTrue(RecordSharingUtil.saveOwnerEntry(session, "note-3", BEN, OBJECT));
			assertTrue(RecordSharingUtil.saveOwnerEntry(session, "note-4", BEN, OBJECT));
			transaction.commit();
		} finally {
			session.close();
		}
		// Ann shares Beta with Ben (read only).
		ORG.update("INSERT INTO TST_NOTES_S (NOTES_S_ID, RECORD_GUID, RCD_SHR_GROUP_ID, IS_OWNER, CAN_READ) VALUES (100, 'note-2', 9952, 0, 1)",
				new Object[] {});
	}

	@AfterClass
	public static void clean() {
		// Rows go before the rows they point at: assignments, members and profiles before
		// privileges, responsibilities, groups and users. The tables are dropped before their
		// PFM_ENTITIES and PFM_OBJECTS rows go. The list also removes what the two PfmObjectDAO
		// tests may have saved, and IF EXISTS lets the first call succeed before the tables exist.
		String[] cleanup = { "DELETE FROM PFM_OBJECTS_S WHERE RECORD_GUID = 'sharing-test-saved'",
				"DELETE FROM PFM_OBJECTS WHERE OBJECT_NAME IN ('SHARING_TEST_SAVED', 'SHARING_TEST_UNOWNED')",
				"DELETE FROM COR_OBJECT_PRIVILEGE_A WHERE OBJECT_PRIVILEGE_A_ID IN (9993, 9994)",
				"DELETE FROM COR_OBJECT_PRIVILEGES WHERE OBJECT_PRIVILEGE_ID IN (9991, 9992)",
				"DELETE FROM COR_OBJECT_RESPONSIBILITY_S WHERE OBJECT_RESPONSIBILITY_S_ID IN (9981, 9982)",
				"DELETE FROM COR_USER_RESP_A WHERE USER_RESP_A_ID BETWEEN 9971 AND 9973",
				"DELETE FROM COR_RESPONSIBILITIES WHERE RESPONSIBILITY_ID IN (9961, 9962)",
				"DELETE FROM COR_RCD_SHR_GROUP_MEMBERS WHERE RCD_SHR_GROUP_MEMBER_ID BETWEEN 9951 AND 9954",
				"DELETE FROM COR_RCD_SHR_GROUPS WHERE RCD_SHR_GROUP_ID BETWEEN 9951 AND 9954",
				"DELETE FROM COR_USER_PROFILES WHERE USER_PROFILE_ID BETWEEN 9951 AND 9954",
				"DELETE FROM COR_USERS WHERE USER_ID BETWEEN 9951 AND 9954", "DROP TABLE IF EXISTS TST_NOTES_S",
				"DROP TABLE IF EXISTS TST_9851", "DELETE FROM PFM_ENTITIES WHERE OBJECT_ID = 9851",
				"DELETE FROM PFM_OBJECTS WHERE OBJECT_ID = 9851" };
		for (String sql : cleanup) {
			ORG.update(sql, new Object[] {});
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> run(String sql) throws Exception {
		// Each row becomes a map keyed by the column aliases; the queries quote their aliases,
		// such as "TITLE", so PostgreSQL keeps that case instead of folding it to lower case.
		Session session = HibernateUtils.getHibernateSession(1);
		try {
			return session.createSQLQuery(sql).setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP).list();
		} finally {
			// The session is closed whether or not the query fails, so each call leaves no open
			// session behind.
			session.close();
		}
	}

	private static String titles(String query, int user) throws Exception {
		// A TreeSet sorts the titles and would hide a note matched twice, so the result does not
		// depend on row order and prints as, for example, [Alpha, Beta].
		TreeSet<String> titles = new TreeSet<String>();
		// Wraps the query in the sharing filter for this user under alias NT and org 1.
		for (Map<String, Object> row : run(RecordSharingUtil.mergeSharingQuery(query, OBJECT, "NT", user, 1))) {
			titles.add((String) row.get("TITLE"));
		}
		return titles.toString();
	}

	@Test
	public void ownerRowsWrittenBySaveOwnerEntry() throws Exception {
		List<Map<String, Object>> rows = ORG.queryForList("SELECT RECORD_GUID, RCD_SHR_GROUP_ID, IS_OWNER, CAN_READ, CAN_UPDATE, "
				+ "CAN_DELETE, CAN_SHARE, PRIVATE_PRIVILEGE, CREATED_BY FROM TST_NOTES_S WHERE RECORD_GUID = 'note-1'", new Object[] {});
		// Exactly one sharing row is expected for the owned note, so saveOwnerEntry must not add a
		// second row for the same record.
		assertEquals(1, rows.size());
		Map<String, Object> owner = rows.get(0);
		// The owner row points at the user's own sharing group, whose id the seed made equal to
		// the user id.
		assertEquals(ANN, owner.get("RCD_SHR_GROUP_ID"));
		for (String flag : new String[] { "IS_OWNER", "CAN_READ", "CAN_UPDATE", "CAN_DELETE", "CAN_SHARE" }) {
			assertEquals(flag, 1, owner.get(flag));
		}
		// The object-level 0200 is stored with each granted slot set to 01.
		assertEquals("100", owner.get("PRIVATE_PRIVILEGE").toString());
		// The owner is also recorded as the creator of the sharing row.
		assertEquals(ANN, owner.get("CREATED_BY"));
	}

	@Test
	public void unknownObjectNameIsRefusedWithApp1_0015() throws Exception {
		// The object name has no PFM_OBJECTS row, so saveOwnerEntry must throw; fail raises an
		// AssertionError, which the BusinessException catch does not swallow.
		Session session = HibernateUtils.getHibernateSession(1);
		try {
			RecordSharingUtil.saveOwnerEntry(session, "note-9", ANN, "NO_SUCH_OBJECT");
			fail("saved for an unknown object");
		} catch (BusinessException e) {
			// The first message in the list carries the error code, and the main message is the
			// generic failure key.
			assertEquals("APP1_0015", e.getMessageVOList().get(0).getCode());
			assertEquals("key.message.Failed", e.getMessageVO().getMessage());
		} finally {
			session.close();
		}
	}

	@Test
	public void mergedQueryReturnsOnlyTheRowsTheUserMayRead() throws Exception {
		// ANN reads only its own two notes, BEN its two plus Beta shared to its group, CAT all
		// four through the manager's read-all grant, and DAN, with no responsibility, none.
		assertEquals("[Alpha, Beta]", titles(QUERY, ANN));
		assertEquals("[Beta, Delta, Gamma]", titles(QUERY, BEN));
		assertEquals("[Alpha, Beta, Delta, Gamma]", titles(QUERY, CAT));
		assertEquals("[]", titles(QUERY, DAN));
		// The popup's own WHERE still narrows; a GROUP BY without ORDER BY stays valid SQL.
		assertEquals("[Beta]", titles(QUERY + " AND NT.TITLE LIKE 'B%' ORDER BY NT.TITLE", ANN));
		// GROUP BY NT.TITLE leaves one row per title, so BEN's three titles still come back.
		assertEquals("[Beta, Delta, Gamma]", titles(QUERY + " GROUP BY NT.TITLE", BEN));
		// An object-level update grant asked for does not lift the popup's own WHERE.
		boolean[] update = { false, false, true, false, false, false, false };
		List<Map<String, Object>> rows = run(RecordSharingUtil.mergeSharingQuery(QUERY + " AND NT.TITLE LIKE 'B%'", OBJECT, "NT", update, CAT, 1));
		// CAT's manager grant includes update at object level, so the sharing part admits every
		// note, and only the LIKE limits the result to Beta.
		assertEquals(1, rows.size());
		assertEquals("Beta", rows.get(0).get("TITLE"));
	}

	@Test
	public void privatePrivilegeColumnsAndRecordPrivileges() throws Exception {
		// ORDER BY puts Alpha first, so rows.get(0) is ANN's note-1. The merged row also carries a
		// column per private privilege named by its display name, plus the object-level and
		// record-level private privilege values used below.
		String sql = RecordSharingUtil.mergeSharingQueryWithPrivatePrivilege(QUERY + " ORDER BY NT.TITLE", OBJECT, "NT", ANN, 1);
		List<Map<String, Object>> rows = run(sql);
		assertEquals(2, rows.size());
		Map<String, Object> alpha = rows.get(0);
		assertEquals("Alpha", alpha.get("TITLE"));
		// The reader grant holds Print's slot, so Print reads 1 and Export 0 for ANN.
		assertEquals(1, ((Number) alpha.get("Print")).intValue());
		assertEquals(0, ((Number) alpha.get("Export")).intValue());
		// Builds the record's rights from the merged row: read and create match the reader
		// responsibility, and there is no update, which only the manager has.
		RecordPrivilegeVO record = RecordSharingUtil.getRecordPrivilegeVO(alpha);
		assertEquals("1", record.getCanRead());
		assertEquals("1", record.getCanCreate());
		assertEquals("0", record.getCanUpdate());
		assertEquals(ANN, record.getOwnedBy());
		// Profile names carry a " (profile)" suffix, so getting plain Ann shows that the owner
		// name comes from the user's display name.
		assertEquals("Ann", record.getOwnerName());
		// Combines the two private privilege values into a map keyed by privilege name, Y where
		// granted; the asserted order puts PRINT before EXPORT, following the slots.
		assertEquals("{PRINT=Y, EXPORT=N}", RecordSharingUtil.getRecordPrivatePrivilegeMap(OBJECT,
				alpha.get("OBJLP_PRIVATE_PRIVILEGE").toString(), alpha.get("RECLP_PRIVATE_PRIVILEGE").toString(), 1).toString());

		// Object level: a reader may create but not update; the manager may update.
		RecordPrivilegeVO reader = RecordSharingUtil.fetchObjectSharingPrivilege(OBJECT, 1, ANN);
		assertEquals("1", reader.getCanCreate());
		assertEquals("0", reader.getCanUpdate());
		// Object-level rights come only from responsibilities: CAT's manager grant gives update
		// but not create.
		RecordPrivilegeVO manager = RecordSharingUtil.fetchObjectSharingPrivilege(OBJECT, 1, CAT);
		assertEquals("0", manager.getCanCreate());
		assertEquals("1", manager.getCanUpdate());
	}

	@Test
	public void savedObjectGetsItsOwnerRow() throws Exception {
		// Logged user 1 becomes the owner, so the owner row's group id is expected to be 1.
		PfmObjectEO object = new PfmObjectEO();
		object.setObjectName("SHARING_TEST_SAVED");
		object.setGUID("sharing-test-saved");
		object.setLoggedUserId(1);
		object.setOrgId(1);
		// save is expected to write both the object and its owner row in PFM_OBJECTS_S; clean
		// deletes them by name and guid.
		new PfmObjectDAO().save(object);
		List<Map<String, Object>> rows = ORG.queryForList(
				"SELECT RCD_SHR_GROUP_ID, IS_OWNER FROM PFM_OBJECTS_S WHERE RECORD_GUID = 'sharing-test-saved'", new Object[] {});
		assertEquals(1, rows.size());
		assertEquals(1, rows.get(0).get("RCD_SHR_GROUP_ID"));
		assertEquals(1, rows.get(0).get("IS_OWNER"));
	}

	@Test
	public void objectWithoutItsOwnerRowIsNotSaved() throws Exception {
		PfmObjectEO object = new PfmObjectEO();
		object.setObjectName("SHARING_TEST_UNOWNED");
		object.setGUID("sharing-test-unowned");
		// saveOwnerEntry writes no owner row for a negative user and answers false.
		object.setLoggedUserId(-1);
		object.setOrgId(1);
		try {
			// save must throw AppException when no owner row is written; an AssertionError from
			// fail is not caught here, so a successful save fails the test.
			new PfmObjectDAO().save(object);
			fail("saved without an owner row");
		} catch (AppException e) {
			// The object row must be absent too, so the object insert is not kept when the owner
			// entry fails.
			assertEquals(0, ORG.queryForList("SELECT OBJECT_ID FROM PFM_OBJECTS WHERE OBJECT_NAME = 'SHARING_TEST_UNOWNED'",
					new Object[] {}).size());
		}
	}

	@Test
	public void sharingEntityMaps() throws Exception {
		// Builds a session factory with only RecordSharingEO mapped, on the platform dialect and
		// org 1's datasource. A mapping error fails the build and so fails the test, and the
		// factory is closed at once because only the build is checked.
		Configuration configuration = new Configuration().setProperty(Environment.DIALECT, HibernateSessionFactory.DIALECT)
				.addAnnotatedClass(RecordSharingEO.class);
		configuration.getProperties().put(Environment.DATASOURCE, DatabaseUtilities.getDataSource(1));
		configuration.buildSessionFactory(new StandardServiceRegistryBuilder().applySettings(configuration.getProperties()).build())
				.close();
	}
}
