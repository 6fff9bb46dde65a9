/*
 * Declares the contract for collaboration notifications keyed by user id: saving and reading
 * single notifications, listing them up to a record cap, building String views of a user's
 * notifications, notifying by organisation id, marking notifications seen and removing a user's
 * session.
 */
package com.evravan.appplatform.colloborate.service;

import com.evravan.appplatform.colloborate.vo.ClbrNotificationsVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.exception.BaseException;

import java.util.List;

public interface IClbrNotification {
	
	ClbrNotificationsVO save(ClbrNotificationsVO notificationVO, int userId) throws BaseException;
	ClbrNotificationsVO get(int notificationId, int userId) throws BaseException;
	List<ClbrNotificationsVO> getNotifications(int userId, int totalMaxRecords) throws BaseException;
	String getUserNotifications(int userId, ProfileVO userProfile);
	void notify(ClbrNotificationsVO notificationVO, int orgId) throws BaseException;
	void processObjectMessage(ClbrNotificationsVO notificationVO, int userId) throws BaseException;
	void fetchNotifications(int userId, int maxRecords) throws BaseException;
	/**
	 * Takes both a single notification id and a String of ids, and reports the outcome as a
	 * boolean.
	 */
	boolean updateSeenFlag(int notificationId, String notificationIds, int userId) throws BaseException;
	void removeSession(int userId);
	String getAllNotifications(int userId, int maxRecords) throws BaseException;
}
