package com.evravan.appplatform.logs;

import java.io.File;

import org.junit.Test;

import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeManager;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.stubs.logsocket.LogSocketServer;

/**
 * log_mode DS: the log socket server on the file node's ENTITY8/ENTITY9 ports. A read after the
 * first one needs the reader socket still open.
 */
public class SocketLogTest {
	static {
		System.setProperty("log_mode", "DS");
	}

	@Test
	public void socketServerWritesReadsAgainAndRefreshes() throws Exception {
		NodeManager.initNodes();
		PfmNodeInfoVO fileNode = NodeContext.getFileServerNodeInfoVO(1, 1);
		new LogSocketServer(new File("target/filenode")).start(Integer.parseInt(fileNode.getEntity8()), Integer.parseInt(fileNode.getEntity9()));
		AppLoggerFactoryTest.writeReadAndRefresh();
	}
}
