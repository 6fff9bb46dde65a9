package com.evravan.appplatform.web.util;

import com.evravan.appplatform.logs.ExecutionLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class RequestListener implements ServletRequestListener {

	/**
	 * Called when the request is destroyed; nothing is done here.
	 * @param event
	 */
	public void requestDestroyed(ServletRequestEvent event) {

	}

	/**
	 * This method is used to set up the execution logger of the session for the incoming request.
	 * @param event
	 */
	public void requestInitialized(ServletRequestEvent event) {
		HttpSession session = null;
		HttpServletRequest httpServletRequest = null;
		ExecutionLogger executionLogger = null;
		String mappingName = null;
		if (event.getServletRequest() instanceof HttpServletRequest) {
			httpServletRequest = (HttpServletRequest) event.getServletRequest();
			// getSession creates a session if none exists, so every HTTP request ends up with one.
			session = httpServletRequest.getSession();

			boolean ajaxCall = "XMLHttpRequest".equals(httpServletRequest
					.getHeader("X-Requested-With"));
			String requestURI = httpServletRequest.getRequestURI();
			mappingName = "";
			try {
				// Takes the last path segment without its extension, e.g. "/app/SaveAction.do"
				// gives "SaveAction". With no dot after the last slash, substring throws and the
				// name stays empty.
				mappingName = requestURI.substring(requestURI.lastIndexOf("/") + 1,
						requestURI.lastIndexOf("."));
			} catch (Exception exception) {

			}
			executionLogger = (ExecutionLogger) session.getAttribute("EXECUTION_LOGGER");
			if (executionLogger == null) {
				executionLogger = new ExecutionLogger();
				executionLogger.setLogName("DEFAULT");
			}
			// Ajax calls only switch logging on or off and never start a named log.
			if (ajaxCall) {
				if (mappingName.equals("EnableLoggerAjaxAction")) {
					session.setAttribute("ENABLE_LOGGER", "Y");
				} else if (mappingName.equals("DisableLoggerAjaxAction")) {
					session.removeAttribute("ENABLE_LOGGER");
					session.removeAttribute("EXECUTION_LOGGER");
					executionLogger.close();
					// The closed log is not kept: a fresh "DEFAULT" logger lets the next enable
					// start a new named log.
					executionLogger = new ExecutionLogger();
					executionLogger.setLogName("DEFAULT");
				}
			} else if (session.getAttribute("ENABLE_LOGGER") != null
					&& ((String) session.getAttribute("ENABLE_LOGGER")).equals("Y")
					&& executionLogger.getLogName().equals("DEFAULT")
					&& !mappingName.equals("PopupAction")
					&& mappingName.endsWith("Action")) {
					// Only the first matching action after logging is enabled names the log,
					// because the log name must still be "DEFAULT".
					executionLogger.setEnable(true);
					executionLogger.setFolderName(mappingName);
					executionLogger.setLogName(mappingName);
					executionLogger.setFileName(new SimpleDateFormat(
					"dd_MMM_yyyy_HH_mm_ss").format(new Date()));
			}

			session.setAttribute("EXECUTION_LOGGER", executionLogger);
		}
	}
}
