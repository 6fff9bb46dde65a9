/*
 * Tracks HTTP sessions and reacts only to the USER_PROFILE session attribute. The profile is read
 * by reflection through no-argument getters named after orgId, userId, userLocale and
 * loggedSessionGUID. When the profile is added, its locale is put in the session. When it is
 * removed, the login record is closed as a session timeout by SYSTEM, and the user is removed from
 * a local node service and then from every node listed in NodeManager's initial members. Session
 * creation and destruction are registered with SessionInfo.
 */
package com.evravan.appplatform.web.util;

import com.evravan.appplatform.business.UserSessionLoggerBusiness;
import com.evravan.appplatform.contract.UserSessionLoggerContract;
import com.evravan.appplatform.enumeration.LogOutType;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeManager;
import com.evravan.appplatform.node.NodeService;
import com.evravan.appplatform.node.NodeServiceImpl;
import com.evravan.appplatform.node.RoundRobinNode;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.util.NotationUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.lang.reflect.MethodUtils;
import org.apache.struts.Globals;

public final class SessionListener implements HttpSessionAttributeListener, HttpSessionListener{

	
	private static final BaseLogger log = BaseLogger.getLogger(SessionListener.class);
	/**
	 * This method logs the added user profile and stores the user locale in the session. 
	 * @param event
	 */
	public void attributeAdded(HttpSessionBindingEvent event) {
		if(event.getName().equals("USER_PROFILE")){
        	try {
				Object userProfileVO = event.getValue();
				// The getter must take no arguments. Its result is cast to Integer and unboxed, so
				// a null return throws NullPointerException, which the reflection-only catch below
				// does not handle.
				int orgId = (Integer)MethodUtils.invokeExactMethod(userProfileVO, NotationUtils.getterMethodName("orgId"), new Object[] {});
				int userId = (Integer)MethodUtils.invokeExactMethod(userProfileVO, NotationUtils.getterMethodName("userId"), new Object[] {});
				log.info("Attribute USER_PROFILE("+userProfileVO+") added for the user("+userId+") in an Organization ("+orgId+") "+event.getSession().getId());
				
				Object userLocale = MethodUtils.invokeExactMethod(userProfileVO, NotationUtils.getterMethodName("userLocale"), new Object[] {});
				if(userLocale != null){
					Locale locale = (Locale) userLocale;
					event.getSession().setAttribute(Globals.LOCALE_KEY, locale);
					// Stored twice: under the Struts locale key and under the language code, e.g.
					// the key "fr" for Locale fr_FR.
					event.getSession().setAttribute(locale.getLanguage(), locale);
					log.info("Locale object ("+locale+") has been added in session ("+event.getSession().getId()+") against the key ("+locale.getLanguage()+") for the user("+userId+") in an Organization ("+orgId+")");
				}
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the logged session of the removed user profile and removes the user from all nodes.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void attributeRemoved(HttpSessionBindingEvent event) {
		if(event.getName().equals("USER_PROFILE")){
        	try {
				Object userProfileVO = event.getValue();
				int orgId = (Integer) MethodUtils.invokeExactMethod(userProfileVO, NotationUtils.getterMethodName("orgId"), new Object[] {});
				int userId = (Integer) MethodUtils.invokeExactMethod(userProfileVO, NotationUtils.getterMethodName("userId"), new Object[] {});
				
				String loggedSessionGUID = (String) MethodUtils.invokeExactMethod(userProfileVO, NotationUtils.getterMethodName("loggedSessionGUID"), new Object[] {});
				
				// With a null GUID the logout update is skipped.
				if(loggedSessionGUID != null){
					try{
					UserSessionLoggerContract userSessionLoggerContract = new UserSessionLoggerBusiness();
					userSessionLoggerContract.updateSessionLoginInfo(loggedSessionGUID, userId, LogOutType.SESSION_TIMEOUT, "SYSTEM");
					}catch(Exception exception){
						exception.printStackTrace();
					}
				}
				
				log.info("Attribute USER_PROFILE("+userProfileVO+") removed for the user("+userId+") in an Organization ("+orgId+") "+event.getSession().getId());
				NodeServiceImpl nodeImpl=new NodeServiceImpl();
				// The user is removed through a local NodeServiceImpl before any remote node is
				// called.
				nodeImpl.removeNode(userId);
				
				Iterator<String> it=NodeManager.getInitialMembers().keySet().iterator();
				String nodeKey;
				String appShortCode;
				while (it.hasNext()) {
	            nodeKey = it.next();
	            // the second part of the key is the application short code
	            String keyParts[]= nodeKey.split("_");
	            // For a key a_b_c the short code is b. A key without an underscore throws
	            // ArrayIndexOutOfBoundsException, which escapes this method and ends the loop.
	            appShortCode=keyParts[1];
	            RoundRobinNode rrn=NodeManager.getInitialMembers().get(nodeKey);
	            List<PfmNodeInfoVO> pfmNodeInfoVOList=rrn.getNodeList();
	            Iterator<PfmNodeInfoVO> ir=pfmNodeInfoVOList.iterator();
	            
	            while(ir.hasNext()){
	            	PfmNodeInfoVO pfmNodeInfoVO=ir.next();
	            	// Each node call is caught on its own, so a failure on one node does not stop
	            	// removal from the rest.
	            	try{
			            NodeService nodeService = (NodeService) NodeContext.getContext(pfmNodeInfoVO, orgId, appShortCode, "nodeService");
			            nodeService.removeNode(userId);
	            	}catch (Exception exception) {
	        			exception.printStackTrace();
	        		}
	            }
	            
				}
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is to updates the log for the replaced attribute. 
	 * @param sessionEvent
	 */
	public void attributeReplaced(HttpSessionBindingEvent sessionEvent) {
		// Logs the replacement of any attribute, USER_PROFILE included, without running the add or
		// remove logic.
		log.info("Attribute "+sessionEvent.getName()+" replaced.");
	}

	/**
	 * This method is to updates the session created into log.
	 * @param sessionEvent
	 */
	public void sessionCreated(HttpSessionEvent sessionEvent) {
		SessionInfo.addSession(sessionEvent.getSession());
		log.info("Session created>>>"+sessionEvent.getSession().getId()+" "+sessionEvent.getSource());
	}

	/**
	 * This method is to updates the session destroyed into log.
	 * @param sessionEvent
	 */
	public void sessionDestroyed(HttpSessionEvent sessionEvent) {
		// Undoes the SessionInfo.addSession call made in sessionCreated.
		SessionInfo.removeSession(sessionEvent.getSession());
		log.info("Session destroyed>>>>"+sessionEvent.getSession().getId()+" "+sessionEvent.getSource());
	}
}
