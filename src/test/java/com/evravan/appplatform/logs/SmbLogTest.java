package com.evravan.appplatform.logs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeManager;

/**
 * log_mode FILE_SERVER on a WINDOWS file node: the SMB share of its PFM_NODE_INFO row (samba on
 * this machine, started by .ci/run). A readLine after one that read two lines gives only the new
 * line.
 */
public class SmbLogTest {
	static {
		System.setProperty("log_mode", "FILE_SERVER");
	}

	@Test
	public void smbShareWritesReadsAndRefreshes() throws Exception {
		NodeManager.initNodes();
		NodeContext.getFileServerNodeInfoVO(1, 1).setEntity13("WINDOWS");
		AppLoggerFactoryTest.writeReadAndRefresh();

		AppLogger log = AppLoggerFactory.getLogger(1, 1, "L3", null, true);
		log.writeLine("first");
		log.writeLine("second");
		log.readLine();
		log.writeLine("third");
		String next = log.readLine();
		log.close();
		assertTrue(next, next.matches("<br/> [^<]*third"));
	}
}
