package com.evravan.appplatform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.evravan.appplatform.logs.ExecutionLogger;
import com.evravan.base.constants.BaseConstants;

/**
 * The per-session execution log: switched on by an XHR call, named by the next action, written
 * when switched off, and named anew when switched on again.
 */
public class ExecutionLogTest {

	@Test
	public void logSwitchedOnNamedByTheNextActionAndWrittenWhenSwitchedOff() throws Exception {
		WebAppServer server = new WebAppServer();
		try {
			WebAppServer.Client browser = server.new Client();
			browser.call("/core/UserLoginLaunchMapping.echn", "userId=1", false);
			browser.call("/EnableLoggerAjaxAction.echn", null, true);
			assertEquals(200, browser.status);
			browser.call("/ReportAction.echn", null, false);
			ExecutionLogger logger = (ExecutionLogger) server.context.getManager().findSession(browser.sessionId())
					.getSession().getAttribute("EXECUTION_LOGGER");
			assertEquals("ReportAction", logger.getLogName());
			logger.info("report built");

			browser.call("/DisableLoggerAjaxAction.echn", null, true);
			File log = new File(BaseConstants.DOC_ROOT + "/EXECUTION_LOGS/ReportAction/" + logger.getFileName() + ".log");
			assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("report built"));

			// Switched on again, the next action starts a new log of its own.
			browser.call("/EnableLoggerAjaxAction.echn", null, true);
			browser.call("/ExportAction.echn", null, false);
			ExecutionLogger again = (ExecutionLogger) server.context.getManager().findSession(browser.sessionId())
					.getSession().getAttribute("EXECUTION_LOGGER");
			assertEquals("ExportAction", again.getLogName());
		} finally {
			server.tomcat.stop();
		}
	}
}
