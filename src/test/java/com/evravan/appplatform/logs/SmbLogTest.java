package com.evravan.appplatform.logs;

import org.junit.Test;

import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeManager;

/**
 * log_mode FILE_SERVER on a WINDOWS file node: the SMB share of its PFM_NODE_INFO row (samba on
 * this machine, started by .ci/run).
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
	}
}
