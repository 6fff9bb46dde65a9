package com.evravan.appplatform.colloborate.vo;

import com.evravan.base.annotation.EntityProperty;

import java.io.Serializable;
import java.util.Set;

/**
 * A new instance defaults to type "WEB" and message type "INFO". Both sets stay null until
 * assigned, so callers must check for null before iterating them.
 */
public final class ClbrNotificationsVO implements Serializable, Comparable<Object> {

	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 8896295778271310900L;
	@EntityProperty(columnName = "notificationId")
	private int notificationId;
	@EntityProperty(columnName = "notificationType")
	private String notificationType = "WEB";
	@EntityProperty(columnName = "messageType")
	private String messageType = "INFO";
	@EntityProperty(columnName = "message")
	private String message;
	@EntityProperty(columnName = "messageUrl")
	private String messageUrl;
	@EntityProperty(columnName = "createdOn")
	private long createdOn;
	/**
	 * The entity attribute names the entity class that each element of this set is mapped to.
	 */
	@EntityProperty(columnName = "notificationRecipients", entity = "com.evravan.appplatform.colloborate.entity.ClbrNotificationRecipientsEO")
	private Set<ClbrNotificationRecipientsVO> notificationRecipients;
	@EntityProperty(columnName = "notificationActions", entity = "com.evravan.appplatform.colloborate.entity.ClbrNotificationActionsEO")
	private Set<ClbrNotificationActionsVO> notificationActions;

	/**
	 * @return the notificationId
	 */
	public int getNotificationId() {
		return notificationId;
	}

	/**
	 * @param notificationId the notificationId to set
	 */
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	/**
	 * @return the notificationType
	 */
	public String getNotificationType() {
		return notificationType;
	}

	/**
	 * @param notificationType the notificationType to set
	 */
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	/**
	 * @return the messageType
	 */
	public String getMessageType() {
		return messageType;
	}

	/**
	 * @param messageType the messageType to set
	 */
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the messageUrl
	 */
	public String getMessageUrl() {
		return messageUrl;
	}

	/**
	 * @param messageUrl the messageUrl to set
	 */
	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}


	/**
	 * @return the notificationRecipients
	 */
	public Set<ClbrNotificationRecipientsVO> getNotificationRecipients() {
		return notificationRecipients;
	}

	/**
	 * @param notificationRecipients the notificationRecipients to set
	 */
	public void setNotificationRecipients(Set<ClbrNotificationRecipientsVO> notificationRecipients) {
		this.notificationRecipients = notificationRecipients;
	}

	/**
	 * @return the notificationActions
	 */
	public Set<ClbrNotificationActionsVO> getNotificationActions() {
		return notificationActions;
	}

	/**
	 * @param notificationActions the notificationActions to set
	 */
	public void setNotificationActions(Set<ClbrNotificationActionsVO> notificationActions) {
		this.notificationActions = notificationActions;
	}

	/**
	 * Orders by notificationId descending, so newer, higher ids sort first. For example, with
	 * this=5 and other=9, the result is 9-5=4, which places this after other. Passing anything
	 * other than a ClbrNotificationsVO throws ClassCastException at the cast. equals is not
	 * overridden, so this ordering is not consistent with equals.
	 */
	@Override
	public int compareTo(Object o) {
		ClbrNotificationsVO notVO = (ClbrNotificationsVO) o;
		return (notVO.notificationId - this.notificationId);
	}

	/**
	 * @return the createdOn
	 */
	public long getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}
}
