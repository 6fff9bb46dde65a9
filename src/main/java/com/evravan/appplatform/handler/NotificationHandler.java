/*
 * Connects user notification requests to the collaboration module. Reading and updating
 * notifications go through the "notification" bean, which NodeContext resolves for the
 * organization, the "clbr" code and the user. Sending builds a notification with one action and
 * one recipient and hands it to NotificationSender. ClassNotFoundException, and BaseException on
 * the send path, are rethrown as AppException.
 */
package com.evravan.appplatform.handler;

import com.evravan.appplatform.colloborate.notify.NotificationSender;
import com.evravan.appplatform.colloborate.service.IClbrNotification;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationActionsVO;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationRecipientsVO;
import com.evravan.appplatform.colloborate.vo.ClbrNotificationsVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

public class NotificationHandler {

	/**
	 * The service's result must be valid JSON text; it is parsed and returned under
	 * notificationArr.
	 */
	public JsonObject getAllNotifications(int userId, int orgId) throws BaseException {
		JsonObject jsonObject = new JsonObject();
		
		IClbrNotification notification;
		try {
			notification = (IClbrNotification) NodeContext.getContext(orgId, "clbr", userId, "notification");
		} catch (ClassNotFoundException e) {
			throw new AppException(e);
		}
		String notificationListStr = notification.getAllNotifications(userId, Integer.MAX_VALUE);
		jsonObject.add("notificationArr", new JsonParser().parse(notificationListStr));
		return jsonObject;

	}

	public boolean updateSeenFlag(int userId, String notificationIds, int orgId) throws BaseException {
		IClbrNotification notification;
		try {
			notification = (IClbrNotification) NodeContext.getContext(orgId, "clbr", userId, "notification");
		} catch (ClassNotFoundException e) {
			throw new AppException(e);
		}
		// The argument order changes here: the handler takes (userId, ids, orgId), but the service
		// receives (orgId, ids, userId).
		return notification.updateSeenFlag(orgId, notificationIds, userId);
	}

	/**
	 * Does nothing when clbrNotificationsVO is absent. Otherwise the VO is deserialized, and then
	 * actionUrl, notificationUserId and organizationId are read again from the raw JSON. A missing
	 * one of these fields throws before anything is sent. createdOn is always overwritten with the
	 * current time.
	 */
	public void sendNotification(JsonObject jsonObject, ProfileVO profileVO) throws AppException {
		ClbrNotificationsVO clbrNotificationsVO = null;
		if (jsonObject.get("clbrNotificationsVO") != null) {
			if (jsonObject.get("clbrNotificationsVO") != null) {
				clbrNotificationsVO = (ClbrNotificationsVO) new JSONUtils(profileVO)
						.jsonToObject(jsonObject.get("clbrNotificationsVO").toString(), ClbrNotificationsVO.class);
				clbrNotificationsVO.setCreatedOn(System.currentTimeMillis());

				JsonObject clbrNotificationsVOJSObj = jsonObject.get("clbrNotificationsVO").getAsJsonObject();
				String actionUrl = clbrNotificationsVOJSObj.get("actionUrl").getAsString();
				int notificationUserId = clbrNotificationsVOJSObj.get("notificationUserId").getAsInt();
				int organizationId = clbrNotificationsVOJSObj.get("organizationId").getAsInt();

				// The action and recipient sets are replaced by new single-element sets, whatever
				// the deserialized VO held. The recipient is marked "Y" for delivered before the
				// send is attempted.
				Set<ClbrNotificationActionsVO> actionSet = new HashSet<>();
				ClbrNotificationActionsVO actionsVO = new ClbrNotificationActionsVO();
				actionsVO.setActionUrl(actionUrl);
				actionSet.add(actionsVO);

				clbrNotificationsVO.setNotificationActions(actionSet);

				Set<ClbrNotificationRecipientsVO> recSet = new HashSet<>();
				ClbrNotificationRecipientsVO recVO = new ClbrNotificationRecipientsVO();
				recVO.setUserId(notificationUserId);
				recVO.setIsDelivered("Y");
				recSet.add(recVO);
				
				clbrNotificationsVO.setNotificationRecipients(recSet);
				try {
					// The user and organization ids read from the raw JSON are passed along with
					// the VO to NotificationSender.
					NotificationSender.sendNotification(clbrNotificationsVO, notificationUserId, organizationId);
				} catch (ClassNotFoundException | BaseException e) {
					throw new AppException(e);
				}

			}
		}

	}

}
