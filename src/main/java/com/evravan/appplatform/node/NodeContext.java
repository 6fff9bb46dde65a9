/*
 * Finds the remote node that serves an org and app, optionally tied to one user, and returns
 * either an RMI client proxy for a named service on that node or an http(s) URL. Node records come
 * from NodeManager under the key "orgId_app". The user-bound methods store the chosen record in
 * the static nodeMap under "orgId_app_userId" so that later calls from that user reach the same
 * node; on a web node each new entry is also sent to the other web nodes through their
 * nodeService. Service descriptors are held in proxyBeanMap under "app_beanId", and the two
 * private getObject methods turn a descriptor plus host and port into a Spring RMI proxy, retrying
 * when the lookup yields null.
 */
package com.evravan.appplatform.node;

import com.evravan.appplatform.util.TimedHashMap;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.cache.NodeCacheManager;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.util.RmiClientProxyFactoryBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * Everything here is static, so both maps are shared by every caller in the JVM, and a user's node
 * choice made by one method is seen by all the others.
 */
public final class NodeContext {
    /**
     * Node info cache keyed by org, app and user.
     */
    private static final TimedHashMap<String, PfmNodeInfoVO> nodeMap = new TimedHashMap<String, PfmNodeInfoVO>();
    /**
     * ProxyBeanMap which stores proxy beans (services).
     */
    private static final Map<String, RmiClientProxyFactoryBean> proxyBeanMap = new ConcurrentHashMap<String, RmiClientProxyFactoryBean>();

    /**
     * logger object.
     */
    private static final BaseLogger logger = BaseLogger.getLogger(NodeContext.class);

    /**
     * Returns the (Service) Object.
     */

    public static Object getContext(final int orgId, String appShortCode, final String beanId)
            throws ClassNotFoundException {
        String hostName = null;
        PfmNodeInfoVO nodeInfoVO = null;
        int portNumber;

        // Lowercasing the app code makes "WEB" and "web" use the same NodeManager key,
        // proxyBeanMap key and config file name.
        appShortCode = appShortCode.toLowerCase();
        // The lookup key joins org and app, e.g. org 12 with "Web" gives "12_web". Nothing is
        // stored per user here, so each call asks NodeManager again.
        nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);

        // equals is called on the node type and on entity1, so NodeManager must return a record
        // with both set, or a NullPointerException follows.
        if (nodeInfoVO.getNodeType().equals("SCH")) {

            if (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                logger.info("Inside node type scheduler.");
            }
            // For a scheduler node marked "FAILOVER" in entity1, the record is fetched again at
            // once with no pause and no limit; the loop ends only when NodeManager returns a
            // record whose entity1 holds something else.
            while (nodeInfoVO.getEntity1().equals("FAILOVER")) {

                logger.info("(" + BaseConstants.NODE_NAME + ")" + "Inside failover node switch.");
                nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
                logger.info("(" + BaseConstants.NODE_NAME + ") After failover node switch." + nodeInfoVO.getEntity1());
            }
        }
        Object object = null;
        logger.info("NodeInfo (" + nodeInfoVO.getNodeName() + ") in an org(" + orgId + ")" + " in {"
                + BaseConstants.NODE_NAME + "}");
        hostName = nodeInfoVO.getHostName();
        // Only the web app reads its RMI port from entity1 as a decimal string, e.g. "1099" gives
        // 1099, and a non-numeric value throws NumberFormatException. Every other app uses
        // getPortNumber.
        portNumber = appShortCode.equalsIgnoreCase("web") ? Integer.parseInt(nodeInfoVO.getEntity1())
                : nodeInfoVO.getPortNumber();
        RmiClientProxyFactoryBean factoryBean = null;

        // The key holds neither org nor host, so one descriptor per app and bean serves every org;
        // the host and port go into the rmi URL later, in getObject.
        String proxyBeanMapKey = appShortCode + "_" + beanId;
        if (proxyBeanMap.containsKey(proxyBeanMapKey)) {
            factoryBean = proxyBeanMap.get(proxyBeanMapKey);
        } else {
            // Three bean ids are built in code without reading any file. The service name becomes
            // the last segment of the rmi URL, and the interface name is loaded with Class.forName
            // when the proxy is made.
            if (beanId != null && beanId.equals("rmiService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("rmiService");
                factoryBean.setServiceInterface("com.evravan.base.util.RMIService");
            } else if (beanId != null && beanId.equals("nodeService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("nodeService");
                factoryBean.setServiceInterface("com.evravan.appplatform.node.NodeService");
            } else if (beanId != null && beanId.equals("distributedTransaction")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("distributedTransaction");
                factoryBean.setServiceInterface("com.evravan.base.db.DistributedTransaction");
            } else {
                // Any other id is read from a per-app file, e.g.
                // NODE_INSTALL_PATH/resources/web-client-services-config.xml. That bean must be an
                // RmiClientProxyFactoryBean or the cast fails. The context can be closed at once
                // because only the bean's service name and interface are read later.
                String configFile = "file:///" + BaseConstants.NODE_INSTALL_PATH + "/" + "resources" + "/"
                        + appShortCode + "-" + "client-services-config.xml";
                FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(configFile);
                factoryBean = (RmiClientProxyFactoryBean) context.getBean(beanId);
                context.close();
            }
            proxyBeanMap.put(proxyBeanMapKey, factoryBean);
        }

        if (factoryBean != null) {
            object = getObject(factoryBean, hostName, portNumber);
        }
        return object;
    }

    /**
     * Returns the (Service) Object.
     */
    public static Object getContext(final int orgId, String appShortCode, final int userId, final String beanId)
            throws ClassNotFoundException {
        String hostName = null;
        PfmNodeInfoVO nodeInfoVO = null;
        int portNumber = 0;
        appShortCode = appShortCode.toLowerCase();

        String userKey = orgId + "_" + appShortCode + "_" + String.valueOf(userId);
        // A stored entry skips NodeManager and the failover wait, so the user keeps the same node
        // for as long as the entry stays in the map.
        if (nodeMap.containsKey(userKey)) {
            nodeInfoVO = nodeMap.get(userKey);
        } else {
            nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
            if (nodeInfoVO.getNodeType().equals("SCH")) {
                if (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                    logger.info("Inside node type scheduler.");
                }
                while (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                    logger.info("(" + BaseConstants.NODE_NAME + ")" + "Inside failover node switch.");
                    nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
                    logger.info("(" + BaseConstants.NODE_NAME + ") After failover node switch."
                            + nodeInfoVO.getEntity1());
                }
            }
            // The returned record can differ from the one just fetched if another thread stored a
            // node for the same user first; the caller then connects to that stored node.
            nodeInfoVO = pinNodeInfo(userKey, nodeInfoVO, orgId, userId, appShortCode);
        }
        Object object = null;
        logger.info("NodeInfo (" + nodeInfoVO.getNodeName() + ") for an user (" + userId + ") in an org(" + orgId + ")"
                + " in {" + BaseConstants.NODE_NAME + "}");
        hostName = nodeInfoVO.getHostName();
        portNumber = appShortCode.equalsIgnoreCase("web") ? Integer.parseInt(nodeInfoVO.getEntity1())
                : nodeInfoVO.getPortNumber();
        RmiClientProxyFactoryBean factoryBean = null;

        String proxyBeanMapKey = appShortCode + "_" + beanId;

        if (proxyBeanMap.containsKey(proxyBeanMapKey)) {
            factoryBean = proxyBeanMap.get(proxyBeanMapKey);
        } else {
            if (beanId != null && beanId.equals("rmiService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("rmiService");
                factoryBean.setServiceInterface("com.evravan.base.util.RMIService");
            } else if (beanId != null && beanId.equals("nodeService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("nodeService");
                factoryBean.setServiceInterface("com.evravan.appplatform.node.NodeService");
            } else if (beanId != null && beanId.equals("distributedTransaction")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("distributedTransaction");
                factoryBean.setServiceInterface("com.evravan.base.db.DistributedTransaction");
            } else {
                String configFile = "file:///" + BaseConstants.NODE_INSTALL_PATH + "/" + "resources" + "/"
                        + appShortCode + "-" + "client-services-config.xml";
                FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(configFile);
                factoryBean = (RmiClientProxyFactoryBean) context.getBean(beanId);
                context.close();
            }
            proxyBeanMap.put(proxyBeanMapKey, factoryBean);
        }

        if (factoryBean != null) {
            object = getObject(factoryBean, hostName, portNumber);
        }
        return object;
    }

    /**
     * Host and port come from the caller, and no node lookup or user pinning takes place. The
     * descriptor is not cached, so the XML file is read on every call. appShortCode is not
     * lowercased, so the file name uses the case passed in.
     */
    public static Object getFileNodeContext(final int orgId, final int userId, int portNumber, String hostName,
            String appShortCode, final String beanId) throws ClassNotFoundException {
        Object object = null;

        String configFile = "file:///" + BaseConstants.NODE_INSTALL_PATH + "/" + "resources" + "/" + appShortCode + "-"
                + "client-services-config.xml";
        FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(configFile);
        RmiClientProxyFactoryBean factoryBean = (RmiClientProxyFactoryBean) context.getBean(beanId);
        context.close();

        if (factoryBean != null) {
            object = getObject(factoryBean, hostName, portNumber);
        }
        return object;
    }

    private static Object getObject(RmiClientProxyFactoryBean bean, String remoteHostName, int remotePortNumber)
            throws ClassNotFoundException {
        // In mode "S", every service is resolved on this machine, whatever node was picked.
        final String mode = BaseConstants.MODE;

        Object object = null;

        try {

            if (bean != null) {
                remoteHostName = mode.equals("S") ? "localhost" : remoteHostName;
                final String serviceUrl = "rmi://" + remoteHostName + ":" + remotePortNumber + "/"
                        + bean.getServiceName();
                logger.info("(" + BaseConstants.NODE_NAME + ")" + "Service URL:" + serviceUrl);
                logger.info("(" + BaseConstants.NODE_NAME + ")" + "Service Interface:" + bean.getServiceInterface());
                object = getObject(bean, serviceUrl);

                // Retry the lookup after a pause
                if (object == null) {
                    // Retries happen only on a null result, with pauses of 2 and then 4 seconds,
                    // so at most three tries. Exceptions thrown by the lookup, such as
                    // RemoteAccessException or ClassNotFoundException, leave at once without a
                    // retry.
                    Thread.sleep(2000);
                    object = getObject(bean, serviceUrl);
                    // Retry once more after a longer pause
                    if (object == null) {
                        Thread.sleep(4000);
                        object = getObject(bean, serviceUrl);
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during either pause ends the retries, and the proxy found so far, which
            // is null at that point, is returned.
            e.printStackTrace();
        }
        return object;
    }

    private static Object getObject(RmiClientProxyFactoryBean bean, String serviceUrl) throws ClassNotFoundException {
        Object object = null;

        // Each call builds a new Spring proxy factory, so a proxy is made per request; only the
        // descriptor is reused.
        RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
        Class<?> objectType = null;

        factory.setServiceUrl(serviceUrl);
        // A missing interface class throws ClassNotFoundException, which reaches the public
        // caller.
        objectType = Class.forName(bean.getServiceInterface());

        logger.info("(" + BaseConstants.NODE_NAME + ")" + "Object Type:" + objectType);
        factory.setServiceInterface(objectType);
        // This must come after both setters, because Spring checks the URL and interface here and
        // builds the proxy that getObject then returns.
        factory.afterPropertiesSet();
        long startTime = System.currentTimeMillis();

        object = factory.getObject();

        // The time measured covers only the getObject call, not the setup above it.
        long elapsedTime = System.currentTimeMillis() - startTime;

        logger.info("(" + BaseConstants.NODE_NAME + ")" + "Object Returned: " + object + " -- " + elapsedTime);
        return object;

    }

    /**
     * The live shared map itself is returned, so changes a caller makes to it alter which node
     * users are pinned to.
     */
    public static TimedHashMap<String, PfmNodeInfoVO> getNodeMap() {
        return nodeMap;
    }

    /**
     * The caller supplies the node record, so this method does no NodeManager lookup, failover
     * wait or user pinning. checkAndAddNodeInfoInNodeMap uses it to reach one particular peer.
     */
    public static Object getContext(final PfmNodeInfoVO nodeInfoVO, final int orgId, String appShortCode,
            final String beanId) throws ClassNotFoundException {
        String hostName = null;
        int portNumber = 0;
        appShortCode = appShortCode.toLowerCase();

        logger.info("NodeInfo (" + nodeInfoVO.getNodeName() + ") for an app (" + appShortCode + ") in an org(" + orgId
                + ")" + " in {" + BaseConstants.NODE_NAME + "}");
        hostName = nodeInfoVO.getHostName();
        portNumber = appShortCode.equalsIgnoreCase("web") ? Integer.parseInt(nodeInfoVO.getEntity1())
                : nodeInfoVO.getPortNumber();
        Object object = null;
        RmiClientProxyFactoryBean factoryBean = null;

        String proxyBeanMapKey = appShortCode + "_" + beanId;
        // Logs whether a cached descriptor will be used before the lookup below.
        logger.info("proxyBeanMapKey (" + proxyBeanMapKey + "):" + proxyBeanMap.containsKey(proxyBeanMapKey));
        if (proxyBeanMap.containsKey(proxyBeanMapKey)) {
            factoryBean = proxyBeanMap.get(proxyBeanMapKey);
        } else {
            if (beanId != null && beanId.equals("rmiService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("rmiService");
                factoryBean.setServiceInterface("com.evravan.base.util.RMIService");
            } else if (beanId != null && beanId.equals("nodeService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("nodeService");
                factoryBean.setServiceInterface("com.evravan.appplatform.node.NodeService");
            } else if (beanId != null && beanId.equals("distributedTransaction")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("distributedTransaction");
                factoryBean.setServiceInterface("com.evravan.base.db.DistributedTransaction");
            } else {
                String configFile = "file:///" + BaseConstants.NODE_INSTALL_PATH + "/" + "resources" + "/"
                        + appShortCode + "-" + "client-services-config.xml";
                FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(configFile);
                factoryBean = (RmiClientProxyFactoryBean) context.getBean(beanId);
                context.close();
            }
            proxyBeanMap.put(proxyBeanMapKey, factoryBean);
        }

        logger.info("FactoryBean:" + factoryBean);
        if (factoryBean != null) {
            object = getObject(factoryBean, hostName, portNumber);
        }
        logger.info("Object:" + object);
        return object;
    }

    /**
     * Adds the user's node information to the node map of every other web node.
     */
    private static void checkAndAddNodeInfoInNodeMap(final PfmNodeInfoVO pfmNodeInfoVO, final int orgId,
            final int userId, String appShortCode) {
        appShortCode = appShortCode.toLowerCase();
        // String.valueOf turns a missing NODE_TYPE entry into "null", so a node without that
        // setting sends nothing; the match ignores case.
        if (String.valueOf(NodeCacheManager.getCache().get("NODE_TYPE")).equalsIgnoreCase("WEB")) {
            // The members entry for "orgId_web", e.g. "12_web", must exist, or getNodeList throws
            // NullPointerException.
            RoundRobinNode roundRobinNode = NodeManager.getNodeMembers().get(orgId + "_" + "web");
            List<PfmNodeInfoVO> nodeList = roundRobinNode.getNodeList();
            if (nodeList.size() > 0) {
                for (PfmNodeInfoVO webNodeInfoVO : nodeList) {
                    try {
                        // This node is skipped by matching its own NODE_ID against each peer's
                        // GUID.
                        if (!BaseConstants.NODE_ID.equals(webNodeInfoVO.getGUID())) {
                            // Each peer is reached by its own node info through the "web"
                            // nodeService. A failure to load the interface for one peer, or a peer
                            // that is down, is logged, and the loop goes on to the rest.
                            NodeService service = (NodeService) getContext(webNodeInfoVO, orgId, "web", "nodeService");
                            // The node record and app code sent to each peer are the ones this
                            // node has just stored.
                            service.addNodeInNodeMap(pfmNodeInfoVO, orgId, userId, appShortCode);
                        }
                    } catch (ClassNotFoundException | RemoteAccessException exception) {
                        logger.error(exception);
                    }
                }
            }
        }
    }

    /**
     * Pins the user key to the node. putIfAbsent keeps the node of a concurrent first request for
     * the same user, which is returned; put then starts the entry's idle timer.
     */
    private static PfmNodeInfoVO pinNodeInfo(String userKey, PfmNodeInfoVO nodeInfoVO, int orgId, int userId,
            String appShortCode) {
        PfmNodeInfoVO pinnedNodeInfoVO = nodeMap.putIfAbsent(userKey, nodeInfoVO);
        if (pinnedNodeInfoVO != null) {
            return pinnedNodeInfoVO;
        }
        nodeMap.put(userKey, nodeInfoVO);
        // Only the caller whose putIfAbsent succeeded tells the peers, so a concurrent second
        // caller for the same user sends nothing.
        checkAndAddNodeInfoInNodeMap(nodeInfoVO, orgId, userId, appShortCode);
        return nodeInfoVO;
    }

    /**
     * To get FILE server node details.
     */
    public static synchronized PfmNodeInfoVO getFileServerNodeInfoVO(int orgId, int userId) {
        PfmNodeInfoVO nodeInfoVO = null;
        // e.g. org 12 and user 7 give "12_file_7".
        String userKey = orgId + "_" + "file" + "_" + String.valueOf(userId);
        if (nodeMap.containsKey(userKey)) {
            nodeInfoVO = nodeMap.get(userKey);
        } else {
            nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + "file");
            nodeMap.put(userKey, nodeInfoVO);
            checkAndAddNodeInfoInNodeMap(nodeInfoVO, orgId, userId, "file");
        }
        return nodeInfoVO;
    }

    /**
     * Picks and stores a node the same way the user-bound getContext does, but returns the node
     * record instead of a proxy.
     */
    public static PfmNodeInfoVO getNodeInfoVO(final int orgId, final int userId, String appShortCode) {
        PfmNodeInfoVO nodeInfoVO = null;

        appShortCode = appShortCode.toLowerCase();

        String userKey = orgId + "_" + appShortCode + "_" + String.valueOf(userId);
        if (nodeMap.containsKey(userKey)) {
            nodeInfoVO = nodeMap.get(userKey);
        } else {
            nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
            if (nodeInfoVO.getNodeType().equals("SCH")) {
                if (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                    logger.info("Inside node type scheduler.");
                }
                while (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                    logger.info("(" + BaseConstants.NODE_NAME + ")" + "Inside failover node switch.");
                    nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
                    logger.info("(" + BaseConstants.NODE_NAME + ") After failover node switch."
                            + nodeInfoVO.getEntity1());
                }
            }
            nodeInfoVO = pinNodeInfo(userKey, nodeInfoVO, orgId, userId, appShortCode);
        }
        return nodeInfoVO;
    }

    public static Object getContext(final int orgId, String appShortCode, final int userId, final String beanId,
            int schedulerExecutionId) throws ClassNotFoundException {
        String hostName = null;
        PfmNodeInfoVO nodeInfoVO = null;
        int portNumber = 0;
        appShortCode = appShortCode.toLowerCase();

        String userKey = orgId + "_" + appShortCode + "_" + String.valueOf(userId);
        // Adding the execution id gives each scheduler run its own node entry, e.g.
        // "12_sch_7_305". The peer update in pinNodeInfo gets only org, user and app, not this id.
        userKey += "_" + String.valueOf(schedulerExecutionId);

        if (nodeMap.containsKey(userKey)) {
            nodeInfoVO = nodeMap.get(userKey);
        } else {
            nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
            if (nodeInfoVO.getNodeType().equals("SCH")) {
                if (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                    logger.info("Inside node type scheduler.");
                }
                while (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                    logger.info("(" + BaseConstants.NODE_NAME + ")" + "Inside failover node switch.");
                    nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
                    logger.info("(" + BaseConstants.NODE_NAME + ") After failover node switch."
                            + nodeInfoVO.getEntity1());
                }
            }
            nodeInfoVO = pinNodeInfo(userKey, nodeInfoVO, orgId, userId, appShortCode);
        }
        Object object = null;
        logger.info("NodeInfo (" + nodeInfoVO.getNodeName() + ") for user (" + userId + ") in an org(" + orgId + ")"
                + " in {" + BaseConstants.NODE_NAME + "}");
        hostName = nodeInfoVO.getHostName();
        portNumber = appShortCode.equalsIgnoreCase("web") ? Integer.parseInt(nodeInfoVO.getEntity1())
                : nodeInfoVO.getPortNumber();
        RmiClientProxyFactoryBean factoryBean = null;

        String proxyBeanMapKey = appShortCode + "_" + beanId;

        if (proxyBeanMap.containsKey(proxyBeanMapKey)) {
            factoryBean = proxyBeanMap.get(proxyBeanMapKey);
        } else {
            if (beanId != null && beanId.equals("rmiService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("rmiService");
                factoryBean.setServiceInterface("com.evravan.base.util.RMIService");
            } else if (beanId != null && beanId.equals("nodeService")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("nodeService");
                factoryBean.setServiceInterface("com.evravan.appplatform.node.NodeService");
            } else if (beanId != null && beanId.equals("distributedTransaction")) {
                factoryBean = new RmiClientProxyFactoryBean();
                factoryBean.setServiceName("distributedTransaction");
                factoryBean.setServiceInterface("com.evravan.base.db.DistributedTransaction");
            } else {
                String configFile = "file:///" + BaseConstants.NODE_INSTALL_PATH + "/" + "resources" + "/"
                        + appShortCode + "-" + "client-services-config.xml";
                FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(configFile);
                factoryBean = (RmiClientProxyFactoryBean) context.getBean(beanId);
                context.close();
            }
            proxyBeanMap.put(proxyBeanMapKey, factoryBean);
        }

        if (factoryBean != null) {
            object = getObject(factoryBean, hostName, portNumber);
        }
        return object;
    }

    /**
     * Fetches the node record with the same failover wait as getContext, but stores nothing, so
     * each call asks NodeManager again.
     */
    public static PfmNodeInfoVO getNodeInfoVO(int orgId, String appShortCode) {
        PfmNodeInfoVO nodeInfoVO = null;
        appShortCode = appShortCode.toLowerCase();

        nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
        if (nodeInfoVO.getNodeType().equals("SCH")) {
            if (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                logger.info("Inside node type scheduler.");
            }
            while (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                logger.info("(" + BaseConstants.NODE_NAME + ")" + "Inside failover node switch.");
                nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
                logger.info("(" + BaseConstants.NODE_NAME + ") After failover node switch." + nodeInfoVO.getEntity1());
            }
        }
        return nodeInfoVO;
    }

    public static String getServiceUrl(final int orgId, String appShortCode, final int userId, String serviceName) {
        String protocol = "http:";
        PfmNodeInfoVO nodeInfoVO = null;
        appShortCode = appShortCode.toLowerCase();

        nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
        if (nodeInfoVO.getNodeType().equals("SCH")) {
            if (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                logger.info("Inside node type scheduler.");
            }
            while (nodeInfoVO.getEntity1().equals("FAILOVER")) {
                logger.info("(" + BaseConstants.NODE_NAME + ")" + "Inside failover node switch.");
                nodeInfoVO = NodeManager.getNodeInfo(orgId + "_" + appShortCode);
                logger.info("(" + BaseConstants.NODE_NAME + ") After failover node switch." + nodeInfoVO.getEntity1());
            }
        }
        logger.info("NodeInfo (" + nodeInfoVO.getNodeName() + ") in an org(" + orgId + ")" + " in {"
                + BaseConstants.NODE_NAME + "}");
        // SSL is turned on only by the exact value "Y"; "y", null or any other value keeps plain
        // http.
        if (nodeInfoVO.getIsSSLEnabled() != null && "Y".equals(nodeInfoVO.getIsSSLEnabled())) {
            protocol = "https:";
        }
        String URL = protocol + "//" + nodeInfoVO.getHostName() + ":" + nodeInfoVO.getServerPort() + "/"
                + nodeInfoVO.getNodeType() + "/" + serviceName;
        logger.info("Final URL:" + URL);
        return URL;
    }
}
