package com.evravan.appplatform.web.util;

import com.evravan.base.util.UserSessionUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * The annotation registers this listener with the container, so it needs no separate deployment
 * entry.
 */
@WebListener
public class ContextListener implements ServletContextListener {

	/**
	 * This method is executed when server context is destroyed.
	 * @param contextEvent
	 */
	public void contextDestroyed(ServletContextEvent contextEvent) {
		
		// Runs once when the web application is stopped.
		UserSessionUtil.updatUserSessionWebServerDown();
		
	}

	/**
	 * This method is executed when server context is initialized or created.
	 * @param contextEvent
	 */
	public void contextInitialized(ServletContextEvent contextEvent) {
		
		// Runs once when the web application starts, before it serves requests.
		UserSessionUtil.updateUserSessionWebServerUp();
	}

}
