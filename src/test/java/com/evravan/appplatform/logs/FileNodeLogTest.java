package com.evravan.appplatform.logs;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeManager;
import com.evravan.stubs.file.FileNodeStub;

/**
 * log_mode FILE_SERVER on a file node that is not WINDOWS: its IConfigurationService over RMI (on
 * a free port here, as the web app's own tests use 1099).
 */
public class FileNodeLogTest {
	static {
		System.setProperty("log_mode", "FILE_SERVER");
	}

	@Test
	public void fileNodeServiceWritesReadsAndRefreshes() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		FileNodeStub.export(new File("target/filenode"), port);
		NodeManager.initNodes();
		NodeContext.getFileServerNodeInfoVO(1, 1).setPortNumber(port);
		AppLoggerFactoryTest.writeReadAndRefresh();
	}
}
