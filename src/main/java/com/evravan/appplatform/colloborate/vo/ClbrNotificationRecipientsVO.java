package com.evravan.appplatform.colloborate.vo;

import com.evravan.base.annotation.EntityProperty;
import com.evravan.base.type.AppDate;

import java.io.Serializable;

/**
 * One row per user per notification. The three flags are "N"/"Y"-style Strings rather than
 * booleans, and readOn and seenOn stay null until they are set.
 */
public final class ClbrNotificationRecipientsVO implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 5801968162410692008L;
	@EntityProperty(columnName = "notificationRecipientId")
	private int notificationRecipientId;
	@EntityProperty(columnName = "notificationId")
	private int notificationId;
	@EntityProperty(columnName = "userId")
	private int userId;
	/**
	 * New instances start undelivered, unread and unseen. Callers must set each flag explicitly;
	 * none of them changes another.
	 */
	@EntityProperty(columnName = "isDelivered")
	private String isDelivered = "N";
	@EntityProperty(columnName = "isRead")
	private String isRead = "N";
	@EntityProperty(columnName = "isSeen")
	private String isSeen = "N";
	/**
	 * No code here ties readOn to isRead or seenOn to isSeen, so the flag and its timestamp can
	 * disagree.
	 */
	@EntityProperty(columnName = "readOn")
	private AppDate readOn;
	@EntityProperty(columnName = "seenOn")
	private AppDate seenOn;
	/**
	 * @return the notificationRecipientId
	 */
	public int getNotificationRecipientId() {
		return notificationRecipientId;
	}
	/**
	 * @param notificationRecipientId the notificationRecipientId to set
	 */
	public void setNotificationRecipientId(int notificationRecipientId) {
		this.notificationRecipientId = notificationRecipientId;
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
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * @return the isDelivered
	 */
	public String getIsDelivered() {
		return isDelivered;
	}
	/**
	 * @param isDelivered the isDelivered to set
	 */
	public void setIsDelivered(String isDelivered) {
		this.isDelivered = isDelivered;
	}
	/**
	 * @return the isRead
	 */
	public String getIsRead() {
		return isRead;
	}
	/**
	 * @param isRead the isRead to set
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	/**
	 * @return the isSeen
	 */
	public String getIsSeen() {
		return isSeen;
	}
	/**
	 * @param isSeen the isSeen to set
	 */
	public void setIsSeen(String isSeen) {
		this.isSeen = isSeen;
	}
	/**
	 * @return the readOn
	 */
	public AppDate getReadOn() {
		return readOn;
	}
	/**
	 * @param readOn the readOn to set
	 */
	public void setReadOn(AppDate readOn) {
		this.readOn = readOn;
	}
	/**
	 * @return the seenOn
	 */
	public AppDate getSeenOn() {
		return seenOn;
	}
	/**
	 * @param seenOn the seenOn to set
	 */
	public void setSeenOn(AppDate seenOn) {
		this.seenOn = seenOn;
	}
}
