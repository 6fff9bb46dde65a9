/*
 * Starts and stops this web node with the servlet context. Startup marks user sessions as web
 * server up, loads popup queries, builds the node registry, exports two RMI services on this
 * node's port and schedules two timers. Shutdown marks sessions as down, cancels the timers held
 * in the timers list and destroys every exporter in the exporters list. Both lists are filled only
 * during startup and drained only at shutdown.
 */
package com.evravan.appplatform.web.util;

import com.evravan.appplatform.node.NodeManager;
import com.evravan.appplatform.node.NodeService;
import com.evravan.appplatform.node.NodeServiceImpl;
import com.evravan.appplatform.node.NodeTimerTask;
import com.evravan.appplatform.popup.PopupQueryParser;
import com.evravan.appplatform.security.ValidityCheckerTask;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.util.RMIService;
import com.evravan.base.util.UserSessionUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.springframework.remoting.rmi.RmiServiceExporter;

@WebListener
public class ContextListener implements ServletContextListener {
	private static final BaseLogger logger = BaseLogger.getLogger(ContextListener.class);
	/**
	 * Holds only exporters whose export succeeded, because export() adds each one after
	 * afterPropertiesSet returns.
	 */
	private final List<RmiServiceExporter> exporters = new ArrayList<RmiServiceExporter>();
	private final List<Timer> timers = new ArrayList<Timer>();

	/**
	 * This method is executed when server context is destroyed.
	 * @param contextEvent
	 */
	public void contextDestroyed(ServletContextEvent contextEvent) {
		
		UserSessionUtil.updatUserSessionWebServerDown();
		for (Timer timer : timers) {
			timer.cancel();
		}
		// A RemoteException from one exporter is logged and the loop goes on to destroy the rest.
		for (RmiServiceExporter exporter : exporters) {
			try {
				exporter.destroy();
			} catch (RemoteException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * This method is executed when server context is initialized or created.
	 * @param contextEvent
	 */
	public void contextInitialized(ServletContextEvent contextEvent) {
		
		UserSessionUtil.updateUserSessionWebServerUp();
		// Popup queries are loaded before startNode, whose IllegalStateException propagates out of
		// contextInitialized.
		PopupQueryParser.load();
		startNode();
	}

	/**
	 * Starts this node: the node registry, this node's RMI services on the RMI port of its
	 * PFM_NODE_INFO row, the node health check and the licence validity check.
	 */
	private void startNode() {
		NodeManager.initNodes();
		logger.info("{" + BaseConstants.NODE_NAME + "} node registry built: " + NodeManager.getNodeMembers().keySet());
		PfmNodeInfoVO thisNode = NodeManager.getNodeInfoVO(BaseConstants.NODE_ID);
		// The RMI port is stored as text in entity1: a non-numeric value throws
		// NumberFormatException, and a null node info fails with NullPointerException.
		int port = Integer.parseInt(thisNode.getEntity1());
		try {
			export("nodeService", new NodeServiceImpl(), NodeService.class, port);
			// Both services bind to the same registry port; this RMIService reports all services
			// as started, with no condition.
			export("rmiService", new RMIService() {
				public boolean isAllServiceStarted() {
					return true;
				}
			}, RMIService.class, port);
		} catch (RemoteException e) {
			throw new IllegalStateException("RMI services of this node could not be exported on port " + port, e);
		}
		Timer nodeTimer = new Timer();
		// NodeTimerTask is given its own Timer and runs once, 5 seconds (5000 ms) after startup.
		nodeTimer.schedule(new NodeTimerTask(nodeTimer), TimeUnit.SECONDS.toMillis(5));
		Timer validityTimer = new Timer(true);
		// Daemon timer: the validity check runs at once (delay 0) and then every hour, which is
		// 3,600,000 ms.
		validityTimer.schedule(new ValidityCheckerTask(), 0, TimeUnit.HOURS.toMillis(1));
		timers.add(validityTimer);
	}

	private void export(String serviceName, Object service, Class<?> serviceInterface, int port) throws RemoteException {
		RmiServiceExporter exporter = new RmiServiceExporter();
		exporter.setServiceName(serviceName);
		exporter.setService(service);
		exporter.setServiceInterface(serviceInterface);
		exporter.setRegistryPort(port);
		exporter.afterPropertiesSet();
		exporters.add(exporter);
		logger.info("{" + BaseConstants.NODE_NAME + "} " + serviceName + " exported on RMI port " + port);
	}

}
