package com.evravan.appplatform.colloborate.vo;

import com.evravan.base.annotation.EntityProperty;

import java.io.Serializable;

/**
 * Every field maps to an entity column of the same name, so renaming a field means changing its
 * columnName too.
 */
public final class ClbrNotificationActionsVO implements Serializable{

	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 99168649312095110L;
	@EntityProperty(columnName="notificationActionId")
	private int notificationActionId;
	@EntityProperty(columnName="notificationId")
	private int notificationId;
	@EntityProperty(columnName="actionUrl")
	private String actionUrl;
	/**
	 * @return the notificationActionId
	 */
	public int getNotificationActionId() {
		return notificationActionId;
	}
	/**
	 * @param notificationActionId the notificationActionId to set
	 */
	public void setNotificationActionId(int notificationActionId) {
		this.notificationActionId = notificationActionId;
	}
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
	 * @return the actionUrl
	 */
	public String getActionUrl() {
		return actionUrl;
	}
	/**
	 * @param actionUrl the actionUrl to set
	 */
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	
}
