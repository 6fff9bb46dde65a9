package com.evravan.appplatform.logs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The execution log of log_mode LOCAL_INSTALL_PATH (appplatform.properties): a file under
 * DOC_ROOT/EXECUTION_LOGS. The other modes are tried by FileNodeLogTest, SmbLogTest and
 * SocketLogTest, each in its own JVM since BaseConstants reads log_mode once.
 */
public class AppLoggerFactoryTest {

	@Test
	public void localFileWritesReadsAndRefreshes() throws Exception {
		writeReadAndRefresh();
	}

	/** Accented text reads back as written, and readLine past the last line gives null. */
	@Test
	public void localFileKeepsAccentsAndReadLineEndsWithNull() throws Exception {
		AppLogger log = AppLoggerFactory.getLogger(1, 1, "L3", null, true);
		log.writeLine("caf\u00e9 d\u00e9j\u00e0");
		String text = log.read();
		String line = log.readLine();
		String end = log.readLine();
		log.close();
		assertTrue(text, text.endsWith("caf\u00e9 d\u00e9j\u00e0"));
		assertTrue(line, line.endsWith("caf\u00e9 d\u00e9j\u00e0"));
		assertNull(end);
	}

	/**
	 * Writes three lines through the logger of the mode in force, reads them back whole and line by
	 * line, then asks for the same log with refresh and finds only the new line.
	 */
	static void writeReadAndRefresh() throws Exception {
		AppLogger log = AppLoggerFactory.getLogger(1, 1, "L3", null, true);
		log.writeLine("first");
		log.writeLine("second");
		log.writeLine("third");
		assertInOrder(log.read());
		String lines = log.readLine();
		assertTrue(lines, lines.contains("first"));
		for (int i = 1; i < 3 && !lines.contains("third"); i++) {
			lines += log.readLine();
		}
		assertInOrder(lines);
		log.close();

		log = AppLoggerFactory.getLogger(1, 1, "L3", null, true);
		log.writeLine("fourth");
		String renewed = log.read();
		log.close();
		assertTrue(renewed, renewed.contains("fourth") && !renewed.contains("first"));
	}

	private static void assertInOrder(String text) {
		assertTrue(text, text.indexOf("first") >= 0 && text.indexOf("first") < text.indexOf("second")
				&& text.indexOf("second") < text.indexOf("third"));
	}
}
